/*
 * Pairs a room's integer identifier with its name as a small value holder whose toString prints
 * both on one line.
 */
package fi.alrezo.cs.rooma.tira;

/**
 * Huoneen nimi ja tunniste.
 */

public class HuoneenNimi {

    private int huoneenId;
    private String huoneenNimi;
   
    /**
     * Takes the name before the identifier, the reverse of the field order.
     */
    public HuoneenNimi(String huoneenNimi, int huoneenId) {
	this.huoneenId = huoneenId;
	this.huoneenNimi = huoneenNimi;
    }
    
    public int getHuoneenId() {
	return huoneenId;
    }
    
    public String getHuoneenNimi() {
	return huoneenNimi;
    }
    
    public void setHuoneenId(int huoneenId) {
	this.huoneenId = huoneenId;
    }

    public void setHuoneenNimi(String huoneenNimi) {
	this.huoneenNimi = huoneenNimi;
    }
    
    public String toString() {
	return "HUONE: " + huoneenNimi + ",ID: " + huoneenId;
    }

}
