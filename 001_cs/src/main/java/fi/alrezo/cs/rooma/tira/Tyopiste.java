/*
 * Represents one workstation: its identifier, running number, the name of its room, a phone number
 * and the periods of use recorded for it. The full constructor sets all of these except
 * puhelinnumeronId, which stays 0 until setPuhelinnumeronId is called. toString prints the
 * workstation and then each Tyopistejakso, using a private helper that treats a missing period
 * array as empty.
 */
package fi.alrezo.cs.rooma.tira;

public class Tyopiste {

    /**
     * Refers to the room by name rather than by Huone's integer id.
     */
    private String huoneenNimi;

    private String puhelinnumero;

    protected int puhelinnumeronId;

    private int tyopisteenId;

    private int tyopisteenNumero;

    private Tyopistejakso[] tyopistejaksot;

    public Tyopiste(int tyopisteenId, int tyopisteenNumero, String huoneenNimi, String puhelinnumero,
	    Tyopistejakso[] tyopistejaksot) {
	setTyopisteenId(tyopisteenId);
	setTyopisteenNumero(tyopisteenNumero);
	setHuoneenNimi(huoneenNimi);
	setPuhelinnumero(puhelinnumero);
	setTyopistejaksot(tyopistejaksot);
    }

    public Tyopiste()
    {
    }

    public String getHuoneenNimi() {
	return huoneenNimi;
    }

    public String getPuhelinnumero() {
	return puhelinnumero;
    }

    public int getPuhelinnumeronId() {
	return puhelinnumeronId;
    }

    public int getTyopisteenId() {
	return tyopisteenId;
    }

    public int getTyopisteenNumero() {
	return tyopisteenNumero;
    }

    public Tyopistejakso[] getTyopistejaksot() {
	return tyopistejaksot;
    }

    public void setHuoneenNimi(String huoneenNimi) {
	this.huoneenNimi = huoneenNimi;
    }

    public void setPuhelinnumero(String puhelinnumero) {
	this.puhelinnumero = puhelinnumero;
    }

    public void setPuhelinnumeronId(int puhelinnumeronId) {
	this.puhelinnumeronId = puhelinnumeronId;
    }

    public void setTyopisteenId(int tyopisteenId) {
	this.tyopisteenId = tyopisteenId;
    }

    public void setTyopisteenNumero(int tyopisteenNumero) {
	this.tyopisteenNumero = tyopisteenNumero;
    }

    public void setTyopistejaksot(Tyopistejakso[] tyopistejaksot) {
	this.tyopistejaksot = tyopistejaksot;
    }

    /**
     * Periods are indented by eight spaces, four more than Huone uses for workstations; a null
     * period array prints "jaksoja: 0" with no period lines.
     */
    public String toString() {
	String t = "";
	if (tyopistejaksot != null) {
	    for (int i = 0; i < tyopistejaksot.length; i++) {
		t = t + "        " + tyopistejaksot[i];
	    }
	}
	return "TYOP_id: " + getTyopisteenId() + " numerointi: " + getTyopisteenNumero() + " huoneenNimi: "
		+ getHuoneenNimi() + " puh: " + getPuhelinnumero() + " jaksoja: " + getTyopistejaksojenLkm() + "\n"
		+ t;
    }

    private int getTyopistejaksojenLkm() {
	if (tyopistejaksot != null) {
	    return tyopistejaksot.length;
	} else
	    return 0;
    }
}
