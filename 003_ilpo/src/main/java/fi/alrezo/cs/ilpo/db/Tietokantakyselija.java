/*
 * Builds and runs the SQL reads and updates for one course offering, identified by course code,
 * academic year, term and course number copied from a Kurssi at construction. Every course-bound
 * query binds those values as parameters through the shared Tietokantayhteys. Reading methods turn
 * rows into Opintojakso, Opiskelija and IlmoRyhma objects or Hashtables, while the question and
 * answer methods return the open ResultSet. The catalog Hashtable from noudaKaikkiOpintojaksot is
 * the lookup that yhdistaPaaainesuorituksiin and paivitaPaaainesuoritukset need, keyed by trimmed
 * course code. talletaRyhmittelyIlmoon writes the locked group assignments back to the
 * participation table.
 */
package fi.alrezo.cs.ilpo.db;

import fi.alrezo.cs.ilpo.Henkilokuntalainen;
import fi.alrezo.cs.ilpo.IlmoRyhma;
import fi.alrezo.cs.ilpo.IlpoRyhma;
import fi.alrezo.cs.ilpo.Kurssi;
import fi.alrezo.cs.ilpo.Opintojakso;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.SuoritettuOpintojakso;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

/** Luokka muodostaa ja suorittaa kurssiin liittyvat SQL-kyselyt ja 
 * -paivitykset.
 */
public class Tietokantakyselija {
    /**
     * The four key values are copied from the Kurssi once, so later changes to that Kurssi's key
     * are not seen by the queries.
     */
    private String kurssikoodi;
    private int lukuvuosi;
    private char lukukausi;
    private int kurssinJarjestysnumero;
    /**
     * Kept because talletaRyhmittelyIlmoon reads the current groups from the course at call time,
     * not at construction.
     */
    private Kurssi kurssi;
    private Tietokantayhteys yhteys;
    
    /**
     * Table names are concatenated into the SQL text; only values go through the ? placeholders.
     */
    private final String OPINTOJAKSO = "opintojakso";
    private final String OSALLISTUMINEN = "osallistuminen";
    private final String OPISKELIJA = "opiskelija";
    private final String OPETUSTEHTAVA = "opetustehtava";
    private final String OPETUSTEHTAVAN_HOITO = "opetustehtavan_hoito";
    private final String HENKILO = "henkilo";
    private final String OPETUS = "opetus";
    private final String SUORITUKSET = "suoritukset";
    private final String ILMOKYSYMYS = "ilmokysymys";
    private final String ILMOVASTAUS = "ilmovastaus";
    private final String DESM_HENKILO = "desm_henkilo";
    
    
    /** Parametrina vaatii Kurssi-olion, jota käytetään hyväksi SQL-kyselyjen 
     * "where"-ehtolausekkeiden muodostamisessa. 
     * @param k Kurssi, jonka tietoja hakevia kyselyjä tällä oliolla aiotaan
     * suorittaa
     */
    public Tietokantakyselija(Kurssi k, Tietokantayhteys yhteys) {
    	kurssi = k;
        kurssikoodi = k.annaKurssikoodi();
        lukuvuosi = k.annaLukuvuosi();
        lukukausi = k.annaLukukausi();
        kurssinJarjestysnumero = k.annaKurssiJarjestysnumero();
        this.yhteys = yhteys;
    }
    
    /**
     * The private setters change what later queries bind but leave the Kurssi untouched.
     */
    private String annaKurssikoodi() {
        return kurssikoodi;
    }
    private void asetaKurssikoodi(String value) { 
        kurssikoodi = value; //TODO: tarkistus
    }
    
    private int annaLukuvuosi() {
        return lukuvuosi;
    }
    private void asetaLukuvuosi(int value) {
        lukuvuosi = value; //TODO: tarkistus
    }
    
    private char annaLukukausi() {
        return lukukausi;
    }
    private void asetaLukukausi(char value) { 
        lukukausi = value; //TODO: tarkistus
    }
    
    private int annaKurssinJarjestysnumero() {
        return kurssinJarjestysnumero;
    }
    
    private void asetaKurssinJarjestysnumero(int value) {
        kurssinJarjestysnumero = value; //TODO: tarkistus
    }
    
    /**
     * Returns the total rows updated, summed from each UPDATE. Only students in a locked group who
     * are themselves locked and not removed from the course are written. A student in one group is
     * saved through that group, but a student in several is saved only while iterating the group
     * that onkoRyhmaLukittu confirms. For example, a student in groups 2 and 5, locked in 5, is
     * updated only during group 5's turn, and only if group 5 is itself locked.
     */
    public int talletaRyhmittelyIlmoon() throws SQLException {
    	Collection<IlpoRyhma> ilpoRyhmat = kurssi.annaIlpoRyhmat();
        int lkm = 0;
        for(IlpoRyhma ir : ilpoRyhmat) {
        	Collection<Opiskelija> opiskelijat = ir.annaOpiskelijat();
        	// An unlocked group is skipped as a whole, even if some of its students are locked.
        	if(!ir.onkoLukittu()) continue;
        	for(Opiskelija op : opiskelijat) {
        		int ryhmanro = op.annaIlmoRyhmaNro();
        		if(!op.onkoLukittu()) continue;
        		String sql = "UPDATE " + OSALLISTUMINEN + " SET "
        			+ "ryhma_nro = ? " + 
        			"WHERE hetu = ? " + 
        			"AND kurssikoodi = ? " + 
        			"AND lukukausi = ? " +
        			"AND lukuvuosi = ? " +
        			"AND " +
        			" kurssi_nro = ?";
        		// Order must match the placeholders: ryhma_nro, hetu, kurssikoodi, lukukausi,
        		// lukuvuosi, kurssi_nro. The term char is turned into a one-character String so
        		// the driver binds it as text.
        		Object[] parametrit = { ryhmanro, op.annaHetu(), this.kurssikoodi,
        			String.valueOf(this.lukukausi), this.lukuvuosi,
        			this.kurssinJarjestysnumero };
        		// Usean ryhman opiskelija talletetaan vain lukitun ryhman kautta
        		if(!(op.annaPoistettuKurssilta())) {
	        		if(op.monessakoRyhmassa() == 1) {
	        			// Adds 0 when no participation row matches the student and course key.
	        			lkm += yhteys.suoritaPaivitys(sql, parametrit);
	        		} else if(op.onkoRyhmaLukittu(ir)) {
	        			lkm += yhteys.suoritaPaivitys(sql, parametrit);
	        		}
        		}
        	}
        }
        return lkm;
    }
    
    /**
     * Loads the whole catalog keyed by trimmed course code, and a later row with the same trimmed
     * code replaces the earlier one. The trim matters because completion rows are trimmed the same
     * way before lookup, so padded codes still match. A null code throws NullPointerException.
     */
    public Hashtable<String, Opintojakso> noudaKaikkiOpintojaksot() throws SQLException {
    	Hashtable<String, Opintojakso> opintojaksot = new Hashtable<String, Opintojakso>();
    	String sql = "SELECT kurssikoodi, nimi_suomi, opintoviikot FROM " +
    		OPINTOJAKSO;
    	ResultSet rs = yhteys.suoritaKysely(sql);
    	while(rs.next()) {
    		String kk = rs.getString("kurssikoodi");
    		kk = kk.trim();
    		String nimi = rs.getString("nimi_suomi");
    		double ovt = rs.getDouble("opintoviikot");
    		Opintojakso o = new Opintojakso(nimi, kk, ovt);
    		opintojaksot.put(kk, o);
    	}
    	return opintojaksot;
    }
    
    /**
     * With paivitys true, cancelled registrations (voimassa other than 'K') are also returned,
     * marked with peruIlmo. With false, only 'K' rows are returned. Rows come sorted by surname
     * and then first name.
     */
    public Collection<Opiskelija> noudaKurssinOpiskelijat(boolean paivitys) throws SQLException {
        LinkedList<Opiskelija> opiskelijat = new LinkedList<Opiskelija>();
        // The name is built in SQL as surname, a space, then first name, using || concatenation.
        String sql = "SELECT " +
            "op.hetu as hetu, " +
            "op.opnro as opnro, " +
            "op.sukunimi ||' ' ||op.etunimi as nimi, " +
            "op.sahkopostiosoite as sposti, " +
            "op.aloitusvuosi as av, " +
            "op.paa_aine as paaaine, " + 
            "os.ryhma_nro as ryhma_nro, " +
            "os.voimassa as voimassa " +
            "FROM " +
            OSALLISTUMINEN + " os, " + OPISKELIJA + " op " +
            "WHERE " + "os.hetu = op.hetu " ;
        if(!paivitys) {
        	sql += "AND os.voimassa = 'K' ";
        }
        
    	// The four placeholders are bound in the order code, year, term, number, matching the call
    	// below.
    	sql += "AND " +
        "os.kurssikoodi = ? " +
        "AND os.lukuvuosi = ? " +
        "AND os.lukukausi= ? " +
        "AND os.kurssi_nro = ? " +
        "ORDER BY op.sukunimi, op.etunimi";
        ResultSet rs = yhteys.suoritaKysely(sql, kurssikoodi, lukuvuosi,
        		String.valueOf(lukukausi), kurssinJarjestysnumero);
        
        while(rs.next()) {
        	String hetu = rs.getString("hetu");
            String opnro = rs.getString("opnro");
            String nimi = rs.getString("nimi");
            String sposti = rs.getString("sposti");
            int avuosi = rs.getInt("av");
            String paaaine = rs.getString("paaaine");
            rs.getInt("ryhma_nro");
            String voimassa = rs.getString("voimassa");
            Opiskelija o = new Opiskelija(hetu, opnro, nimi, sposti, avuosi, paaaine);
            // A null voimassa would throw NullPointerException here.
            if(!(voimassa.equals("K"))) o.peruIlmo();
            opiskelijat.add(o);
        }
        return opiskelijat;
    }

    /**
     * Each joined row is one staff member's task in one teaching group. Rows are gathered into
     * IlmoRyhma objects by group number. A group with no staff assignment does not appear, because
     * the join in WHERE drops it. For example, rows (1,A), (1,B), (2,C) give group 1 with A and B,
     * and group 2 with C.
     */
    public Collection<IlmoRyhma> noudaKurssinIlmoRyhmat() throws SQLException {
        LinkedList<IlmoRyhma> ilmoRyhmät = new LinkedList<IlmoRyhma>();
        String sql = "SELECT " +
                "o.ryhma_nro, " +
                "t.kuvaus, " +
                "h.sukunimi, " +
                "h.etunimet " +
                "FROM " +
                OPETUS + " o, " +
                OPETUSTEHTAVAN_HOITO + " oh, " +
                HENKILO + " h, " +
                OPETUSTEHTAVA + " t " +
                "WHERE " +
                "o.kurssikoodi = ? " +
                "AND o.lukuvuosi = ? " +
                "AND o.lukukausi=? " +
                "AND o.kurssi_nro=? " +
                "AND oh.kurssikoodi = o.kurssikoodi " +
                "AND oh.lukuvuosi = o.lukuvuosi " +
                "AND oh.lukukausi=o.lukukausi " +
                "AND oh.kurssi_nro=o.kurssi_nro " +
                "AND oh.ryhma_nro=o.ryhma_nro " +
                "AND oh.opetustehtava=t.tyyppi " +
                "AND oh.htunnus=h.htunnus " + 
                "ORDER BY o.ryhma_nro";

        ResultSet rs = yhteys.suoritaKysely(sql, kurssikoodi, lukuvuosi,
                String.valueOf(lukukausi), kurssinJarjestysnumero);
        while(rs.next()) {
            String sukunimi = rs.getString("sukunimi");
            String etunimi = rs.getString("etunimet");
            String opetustehtava = rs.getString("kuvaus");
            int ryhmänumero = rs.getInt("ryhma_nro");
            // Rows for group number 0 are ignored and create no group.
            if(ryhmänumero == 0) continue;

            IlmoRyhma ryhma = null;
            // Linear search by group number. Only the branch below adds groups, and only when none
            // is found, so each number appears once.
            ListIterator<IlmoRyhma> listItr = ilmoRyhmät.listIterator();
            while(listItr.hasNext()) {
                IlmoRyhma r = listItr.next();
                if(r.annaRyhmanumero() == ryhmänumero) ryhma = r;
            }
            if(ryhma == null) { 
                ryhma = new IlmoRyhma(ryhmänumero);
                ilmoRyhmät.add(ryhma);
            }
            ryhma.lisaaHenkilokuntalainen(new Henkilokuntalainen(sukunimi, etunimi, opetustehtava));
        }
        return ilmoRyhmät;
    }
    
    /**
     * Does nothing without a user id. Adds every completion whose trimmed code is in the catalog,
     * and silently ignores unknown codes. No check is made against completions the student already
     * has; paivitaPaaainesuoritukset does that check.
     */
    public void yhdistaPaaainesuorituksiin(Opiskelija opiskelija, 
    		Hashtable<String, Opintojakso> opintojaksot) throws SQLException {
    	String tunnus = opiskelija.annaKayttajatunnus();
    	if(tunnus == null) {
    		return;
    	}
    	String sql = "SELECT kurssikoodi, arvosana, hyvaksymis_pvm " +
    		"FROM " + SUORITUKSET + " " +
    		"WHERE tunnus=?";
    	ResultSet rs = yhteys.suoritaKysely(sql, tunnus);
    	while(rs.next()) {
    		String kk = rs.getString("kurssikoodi");
    		kk = kk.trim();
    		String as = rs.getString("arvosana");
    		Date pvm = rs.getDate("hyvaksymis_pvm");
    		Opintojakso suoritettu = opintojaksot.get(kk);
    		if(suoritettu != null) {
    			SuoritettuOpintojakso s = new SuoritettuOpintojakso(suoritettu, 
    					pvm, as); 
    			opiskelija.lisaaSuoritettuOpintojakso(s);
    		}
    	}
    }
    
    
    /** Lisää opiskelijalle ne tietokannan suoritukset, jotka eivät vielä
     * ole hänen suoritettujen opintojaksojensa joukossa.
     */
    public void paivitaPaaainesuoritukset(Opiskelija opiskelija, 
    		Hashtable<String, Opintojakso> opintojaksot) throws SQLException {
    	String tunnus = opiskelija.annaKayttajatunnus();
    	if(tunnus == null) {
    		return;
    	}
    	String sql = "SELECT kurssikoodi, arvosana, hyvaksymis_pvm " +
			"FROM " + SUORITUKSET + " " +
			"WHERE tunnus=?";
    	ResultSet rs = yhteys.suoritaKysely(sql, tunnus);
    	// The student's completions are read once, before the rows are scanned.
    	Collection<SuoritettuOpintojakso> suoritetut = opiskelija.annaSuoritetutOpintojaksot();
    	while(rs.next()) {
    		String kk = rs.getString("kurssikoodi");
    		kk = kk.trim();
    		String as = rs.getString("arvosana");
    		Date pvm = rs.getDate("hyvaksymis_pvm");
    		// Tarkista, löytyykö sisään luettu kurssi valmiiksi opiskelijan suoritetuista.
    		boolean löytyyköValmiiksi = false;
    		
    		// Codes missing from the catalog are skipped before any duplicate check.
    		Opintojakso suoritettu = opintojaksot.get(kk);
    		if(suoritettu != null) {
    			// Matching is by course code only, so a different grade or date for a code already
    			// present is not added.
    			for(SuoritettuOpintojakso vs : suoritetut) {
    				if(kk.equals(vs.annaKurssikoodi())) {
    					löytyyköValmiiksi = true; 
    				}
    			}
	    		if(!löytyyköValmiiksi) {
    				// Called with the code only for completions not already present, just before
    				// the new one is added.
    				opiskelija.poistaUupuvaOpintojakso(kk);
	    			SuoritettuOpintojakso s = new SuoritettuOpintojakso(suoritettu, 
	    					pvm, as); 
	    			opiskelija.lisaaSuoritettuOpintojakso(s);
	    		}
    		}
    		
    	}
    }
    
    /** Hakee kurssiin liittyvät ilmokysymykset tietokannasta. 
     * Kysymykset palautetaan <code>ResultSet</code>-oliossa. Mukaan otetaan
     * vain kysymykset, joiden esitystila on I.
     * @return kurssiin liittyvät ilmokysymykset
     * @exception SQLException Jos tietokantakomento ei onnistu
     */
    public ResultSet noudaKurssinKysymykset() throws SQLException {
    	// Filters by course code only, not by year or term, so every offering of the code gets the
    	// same questions. The caller must read the ResultSet before the next parameterized call on
    	// the connection, which closes the statement behind it.
    	String sql = "SELECT " +
                "kysymys_nro, " +
                "kysymys, " +
                "lyhenne, " +
                "kysymystyyppi, " +
                "vaihtoehdot " +
                "FROM " +
                ILMOKYSYMYS + " " +
                "WHERE " +
                "kurssikoodi = ? " +
                "AND esitystila='I'";
        ResultSet rs = yhteys.suoritaKysely(sql, kurssikoodi);
        return rs;
    }
    
    /** Hakee kurssiin liittyvät ilmovastaukset tietokannasta. 
     * Vastaukset palautetaan <code>ResultSet</code>-oliossa. 
     * @return kurssiin liittyvät ilmovastaukset
     * @exception SQLException Jos tietokantakomento ei onnistu
     */
    public ResultSet noudaKurssinIlmoVastaukset() throws SQLException {
        // Filters by code, term and year but not by course number. Note the binding order here is
        // term before year. Sorting by hetu keeps each student's answers together, ordered by
        // question number.
        String sql = "SELECT " +
            "kysymys_nro, " +
            "hetu, " +
            "vastaus " +
            "FROM " + ILMOVASTAUS + " " + 
            "WHERE " +
            "kurssikoodi=? " +
            "AND lukukausi=? " +
            "AND lukuvuosi=? " +
            "ORDER BY hetu, kysymys_nro";
        ResultSet rs = yhteys.suoritaKysely(sql, kurssikoodi,
            String.valueOf(lukukausi), lukuvuosi);
        return rs;
    }
    
    /** Hakee määrättyyn opiskelijaan liittyvät ilmovastaukset tietokannasta. 
     * Vastaukset palautetaan <code>ResultSet</code>-oliossa. 
     * @return opiskelijaan liittyvät ilmovastaukset
     * @exception SQLException Jos tietokantakomento ei onnistu
     */
    public ResultSet noudaOpiskelijanIlmoVastaukset(String hetu) throws SQLException {
        // Same filter as above, narrowed to one hetu; the ResultSet has the same lifetime limit.
        String sql = "SELECT " +
            "kysymys_nro, " +
            "vastaus " +
            "FROM " + ILMOVASTAUS + " " + 
            "WHERE " +
            "kurssikoodi=? " +
            "AND lukukausi=? " +
            "AND lukuvuosi=? " +  
            "AND hetu=? " +
            "ORDER BY hetu, kysymys_nro";
        ResultSet rs = yhteys.suoritaKysely(sql, kurssikoodi,
            String.valueOf(lukukausi), lukuvuosi, hetu);
        return rs;
    }
    
    /**
     * The kurssikoodi parameter shadows the field, so any course's name can be fetched. kieli 1
     * selects nimi_ruotsi, 2 selects nimi_englanti, and any other value (for example 3) selects
     * nimi_suomi. Each column is aliased to nimi so one read serves all three.
     */
    public String noudaKurssinNimi(String kurssikoodi, int kieli) {
        String sql;
        switch(kieli) {
        case 1:
            sql = "SELECT " +
                "nimi_ruotsi AS nimi " +
                "FROM " +
                OPINTOJAKSO + " " +
                "WHERE " +
                "kurssikoodi=?";
            break;
        case 2:
            sql = "SELECT " +
                "nimi_englanti AS nimi " +
                "FROM " +
                OPINTOJAKSO + " " +
                "WHERE " +
                "kurssikoodi=?";
            break;
        default:
            sql = "SELECT " +
                "nimi_suomi AS nimi " +
                "FROM " +
                OPINTOJAKSO + " " +
                "WHERE " +
                "kurssikoodi=?";
            break;
        }
        try {
            ResultSet rs = yhteys.suoritaKysely(sql, kurssikoodi);
            // An empty string is returned both when no row exists and when any exception occurs,
            // so a caller cannot tell the two apart. A NULL name comes back as null.
            if(!rs.next()) {
                return "";
            }
            return rs.getString("nimi");
        } catch(Exception e) {
            return "";
        }
    }
    
    /**
     * Maps student number to user id. Hashtable rejects nulls, so a row with a null in either
     * column throws NullPointerException, and a repeated number keeps the later row's id.
     */
    public Hashtable<String,String> noudaOpiskelijanumerotJaKayttajatunnukset()
    throws SQLException {
    	Hashtable<String, String> numeroTunnusParit = new Hashtable<String, String>();
        String sql = "SELECT opiskelijanro, tunnus FROM " + DESM_HENKILO;
        ResultSet rs = yhteys.suoritaKysely(sql);
        while(rs.next()) {
        	String opnro = rs.getString("opiskelijanro");
        	String tunnus = rs.getString("tunnus");
        	numeroTunnusParit.put(opnro, tunnus);
        }
        return numeroTunnusParit;
    }

    public static void main(String[] args) throws SQLException {
    }
}
