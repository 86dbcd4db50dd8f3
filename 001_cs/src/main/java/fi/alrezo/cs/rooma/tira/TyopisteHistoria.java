/*
 * Records one past workstation assignment: which room and workstation, which person by id and by
 * first and last name, the start and end of the period, a reason and a free comment, all keyed by
 * a history identifier. Unlike the other classes here it uses java.sql.Date, so callers must
 * supply that subclass rather than a plain java.util.Date. It has only the full constructor and
 * plain accessors, with no toString of its own.
 */
package fi.alrezo.cs.rooma.tira;

import java.sql.Date;

public class TyopisteHistoria {

    private Date alkuaika;
    private int historianId;

    private String etunimi;

    private int huoneenId;

    /**
     * Room id and room name are set independently; nothing here ties one to the other.
     */
    private String huoneenNimi;

    private String henkilonId;

    private String sukunimi;

    private Date loppuaika;

    private int tyopisteenId;

    private String syy;

    public void setHenkilonId(String henkilonId) {
	this.henkilonId = henkilonId;
    }

    private String kommentti;

    /**
     * Argument order is history id, room id, room name, workstation id, person id, first name,
     * last name, start, end, reason, comment. The person id and both names are adjacent Strings,
     * so swapping them still compiles.
     */
    public TyopisteHistoria(int historianId, int huoneenId, String huoneenNimi, int tyopisteenId, String henkilonId,
	    String etunimi, String sukunimi, Date alkuaika, Date loppuaika, String syy, String kommentti) {
	this.historianId = historianId;
	this.huoneenId = huoneenId;
	this.huoneenNimi = huoneenNimi;
	this.tyopisteenId = tyopisteenId;
	this.henkilonId = henkilonId;
	this.etunimi = etunimi;
	this.sukunimi = sukunimi;
	this.alkuaika = alkuaika;
	this.loppuaika = loppuaika;
	this.syy = syy;
	this.kommentti = kommentti;
    }

    public Date getAlkuaika() {
	return alkuaika;
    }

    public String getEtunimi() {
	return etunimi;
    }

    public int getHuoneenId() {
	return huoneenId;
    }

    public String getHuoneenNimi() {
	return huoneenNimi;
    }

    public String getKommentti() {
	return kommentti;
    }

    public Date getLoppuaika() {
	return loppuaika;
    }

    public String getSukunimi() {
	return sukunimi;
    }

    public String getSyy() {
	return syy;
    }

    public int getTyopisteenId() {
	return tyopisteenId;
    }

    public void setAlkuaika(Date alkuaika) {
	this.alkuaika = alkuaika;
    }

    public void setEtunimi(String etunimi) {
	this.etunimi = etunimi;
    }

    public void setHuoneenId(int huoneenId) {
	this.huoneenId = huoneenId;
    }

    public void setHuoneenNimi(String huoneenNimi) {
	this.huoneenNimi = huoneenNimi;
    }

    public void setKommentti(String kommentti) {
	this.kommentti = kommentti;
    }

    public void setLoppuaika(Date loppuaika) {
	this.loppuaika = loppuaika;
    }

    public void setSukunimi(String sukunimi) {
	this.sukunimi = sukunimi;
    }

    public void setSyy(String syy) {
	this.syy = syy;
    }

    public void setTyopisteenId(int tyopisteenId) {
	this.tyopisteenId = tyopisteenId;
    }

    public String getHenkilonId() {
	return henkilonId;
    }

    public int getHistorianId() {
	return historianId;
    }
    
    public void setHistorianId(int historianId) {
	this.historianId = historianId;
    }

}
