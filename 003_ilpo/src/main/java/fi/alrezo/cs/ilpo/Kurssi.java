/*
 * Builds an in-memory course from a properties file and a database connection, then keeps it in
 * step with the database. The constructor works in a fixed order: it reads the course identity and
 * group size limits from the properties and fetches the students, user names, course units and
 * registration groups. It then parses questions and each student's answers, and looks up missing
 * prerequisite completions by user name. paivitaKurssi later merges students and registration
 * groups changed in the database into this same state. The query object and parser are transient,
 * so after deserialization uudelleenAlusta must run before any database call.
 */
package fi.alrezo.cs.ilpo;

import PikkuD.Esitiedot;
import PikkuD.os2.ljk.EsitietoKurssit;

import fi.alrezo.cs.ilpo.db.Parseri;
import fi.alrezo.cs.ilpo.db.Tietokantakyselija;
import fi.alrezo.cs.ilpo.db.Tietokantayhteys;

import java.io.FileInputStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Sisältää Ilpo-ohjelman käsittelemää tietoa yhdestä kurssista.
 */
public class Kurssi implements Serializable {

    private String nimi;
    private String kurssikoodi;
    /**
     * Together with lukukausi and kurssiJarjestysnumero, this is read once from the properties and
     * never changed afterwards.
     */
    private int lukuvuosi;
    /**
     * Only the first character of the lukukausi property is kept; annaLukukaudenNimi maps K, S and
     * V to names and anything else to "???".
     */
    private char lukukausi;
    private int kurssiJarjestysnumero;

    /**
     * Transient, so it is null after deserialization until uudelleenAlusta builds a new one;
     * parseri is in the same position.
     */
    private transient Tietokantakyselija tietokantakyselija;
    private transient Parseri parseri;

    /**
     * Kept so that uudelleenAlusta can build a new parser from the same settings.
     */
    private Properties kurssinProperties;

    /**
     * Defaults to 0 when the property is missing or not an integer, as ryhmienMaksimikoko defaults
     * to Integer.MAX_VALUE.
     */
    private int ryhmienMinimikoko;
    private int ryhmienMaksimikoko;

    private Collection<Opiskelija> opiskelijat;
    private Collection<IlmoRyhma> ilmoRyhmat;
    private Collection<Kysymys> kysymykset;
    private Collection<Vapaakysymys> vapaakysymykset;
    /**
     * Keyed by course code; lisaaUupuvatOpintosuoritukset looks codes up here after trimming them
     * with muotoilePikkuDeenAntamaKurssikoodi.
     */
    private Hashtable<String, Opintojakso> opintojaksot;
    private Collection<IlpoRyhma> ilpoRyhmat;

    public Kurssi(Tietokantayhteys yhteys, Properties kurssinProperties) throws SQLException {
        // The properties koodi, lukuvuosi, lukukausi and kurssiJarjestysnumero are required: a
        // missing number makes parseInt throw NumberFormatException, and a missing lukukausi
        // throws NullPointerException at charAt.
        kurssikoodi = kurssinProperties.getProperty("koodi");

        lukuvuosi = Integer.parseInt(kurssinProperties.getProperty("lukuvuosi"));
        lukukausi = kurssinProperties.getProperty("lukukausi").charAt(0);
        kurssiJarjestysnumero =
                Integer.parseInt(kurssinProperties.getProperty("kurssiJarjestysnumero"));

        // Questions, free-text questions and Ilpo groups start empty; the other collections come
        // from the database below.
        kysymykset = new LinkedList<Kysymys>();
        vapaakysymykset = new LinkedList<Vapaakysymys>();
        ilpoRyhmat = new LinkedList<IlpoRyhma>();

        this.kurssinProperties = kurssinProperties;
        // The query object and the parser both receive this course, and the parser also shares the
        // query object.
        this.tietokantakyselija = new Tietokantakyselija(this, yhteys);
        parseri = new Parseri(tietokantakyselija, this, kurssinProperties);
        nimi = tietokantakyselija.noudaKurssinNimi(kurssikoodi, 0);

        // paivitaKurssi runs the same query with true; this first load passes false.
        opiskelijat = tietokantakyselija.noudaKurssinOpiskelijat(false);
        // Called only for the list it prints of students without a student number; the returned
        // collection is ignored here.
        annaOpiskelijanumeroimattomat();
        // Must run after the students are loaded, because user names are matched to students by
        // student number.
        this.lisaaKayttajatunnukset();

        // The course units must be loaded before lisaaUupuvatOpintosuoritukset, which resolves
        // prerequisite codes against this table.
        this.opintojaksot = tietokantakyselija.noudaKaikkiOpintojaksot();
        System.out.println("Opintojaksot noudettu");
        System.out.print("Selvitetään opiskelijoiden puutteita suorituksissa");
        lisaaUupuvatOpintosuoritukset(opiskelijat);
        System.out.println("ok!");

        try {
            // A missing property makes parseInt(null) throw NumberFormatException, which lands in
            // the catch below and leaves the maximum effectively unlimited.
            ryhmienMaksimikoko = Integer.parseInt(kurssinProperties.getProperty("maksimiryhmakoko"));
        } catch (Exception e) {
            System.out.println(".kurssi tiedostosta ei löytynyt attribuuttia " +
			       "\"maksimiryhmakoko\"-" +
			       "tai se oli väärin syötetty. Arvoksi asetettiin: " + Integer.MAX_VALUE);
            this.ryhmienMaksimikoko = Integer.MAX_VALUE;
        }
        try {
            ryhmienMinimikoko = Integer.parseInt(kurssinProperties.getProperty("minimiryhmakoko"));
        } catch (Exception e) {
            System.out.println(".kurssi tiedostosta ei löytynyt attribuuttia " +
			       "\"minimiryhmakoko\"-" +
			       "tai se oli väärin syötetty.Arvoksi asetettiin 0");
            this.ryhmienMinimikoko = 0;
        }

        ilmoRyhmat = tietokantakyselija.noudaKurssinIlmoRyhmat();

        // Parsitaan kysymykset ja sen jälkeen opiskelijoiden vastaukset.
        parseri.parsiKysymykset();

        System.out.print("Käsitellään opiskelijoiden vastauksia");
        // For each student, completions in the major subject are linked first and answers parsed
        // next; each finished student prints one dot as progress.
        for (Iterator<Opiskelija> i = opiskelijat.iterator(); i.hasNext();) {

            Opiskelija o = i.next();
            tietokantakyselija.yhdistaPaaainesuorituksiin(o, opintojaksot);

            parseri.parsiVastaukset(o);
            System.out.print(".");
        }
        System.out.println("ok!");
        // Runs only after every student's answers have been parsed, so the parser's error handling
        // sees all of them at once.
        kayLapiVirheelliset();

        System.out.println("Opiskelijoiden vastaukset parsittu ja opintosuoritukset noudettu");
    }

    public Tietokantakyselija annaTietokantakyselija() {
	assert ok() : "Kurssi rikki!";
        return tietokantakyselija;
    }

    public Properties annaKurssinProperties() {
	assert ok() : "Kurssi rikki!";
        return kurssinProperties;
    }

    public void kayLapiVirheelliset() {
	assert ok() : "Kurssi rikki!";
        parseri.kayLapiVirheelliset();
	assert ok() : "Kurssi rikki!";
    }

    /**
     *	Antaa annettujen opiskelijoiden käyttäjätunnukset niiltä, joilla sellainen on.
     */
    public Collection<String> annaOpiskelijoidenKayttajatunnukset(Collection<Opiskelija> opiskit) {
	assert ok() : "Kurssi rikki!";
        // Keeps the input order and any duplicate user names, and skips students with no user
        // name. An empty input gives an empty list.
        Collection<String> kokoelma = new LinkedList<String>();
        for (Opiskelija op : opiskit) {
            String kayttajatunnus = op.annaKayttajatunnus();
            if (kayttajatunnus != null) {
                kokoelma.add(kayttajatunnus);
            }
        }
        return kokoelma;
    }

    public Collection<Opiskelija> annaOpiskelijat() {
	assert ok() : "Kurssi rikki!";
        // Returns the field itself rather than a copy, so changes made by callers change the
        // course's own student list.
        return opiskelijat;
    }

    /**
     *	Antaa opiskelijat, joiden tiedot sisältävät annetun syötteen.
     */
    public Collection<Opiskelija> annaOpiskelijat(String syote) {
	assert ok() : "Kurssi rikki!";
        // Matching is left to Opiskelija.sisaltaa, and the result is a new list in course order
        // that is empty when nothing matches.
        Collection<Opiskelija> tulosjoukko = new LinkedList<Opiskelija>();
        for (Iterator<Opiskelija> i = opiskelijat.iterator(); i.hasNext();) {
            Opiskelija o = i.next();
            if (o.sisaltaa(syote)) {
                tulosjoukko.add(o);
            }
        }
        return tulosjoukko;
    }

    public String annaNimi() {
	assert ok() : "Kurssi rikki!";
        return nimi;
    }

    public String annaKurssikoodi() {
        return kurssikoodi;
    }

    public int annaLukuvuosi() {
	assert ok() : "Kurssi rikki!";
        return lukuvuosi;
    }

    public char annaLukukausi() {
	assert ok() : "Kurssi rikki!";
        return lukukausi;
    }

    public int annaKurssiJarjestysnumero() {
	assert ok() : "Kurssi rikki!";
        return kurssiJarjestysnumero;
    }

    public String annaLukukaudenNimi() {
	assert ok() : "Kurssi rikki!";
        // Example: a lukukausi property starting with S gives 'S' and returns "syksy".
        if (lukukausi == 'K') {
            return "kevät";
        } else if (lukukausi == 'S') {
            return "syksy";
        } else if (lukukausi == 'V') {
            return "kesä";
        } else {
            return "???";
        }
    }

    public Collection<IlmoRyhma> annaIlmoRyhmat() {
	assert ok() : "Kurssi rikki!";
        return ilmoRyhmat;
    }

    public Collection<Opiskelija> annaRyhmattomatOpiskelijat() {
	assert ok() : "Kurssi rikki!";
        // Students marked as removed from the course are left out even when they belong to no
        // group.
        Collection<Opiskelija> ryhmattomat = new LinkedList<Opiskelija>();
        for (Opiskelija op : opiskelijat) {
            if (op.monessakoRyhmassa() == 0 && !op.annaPoistettuKurssilta()) {
                ryhmattomat.add(op);
            }
        }
        return ryhmattomat;
    }

    public Collection<Kysymys> annaKysymykset() {
	assert ok() : "Kurssi rikki!";
        return kysymykset;
    }

    public Kysymys annaKysymys(int ilponumero) {
	assert ok() : "Kurssi rikki!";
        // Linear search that returns the first question with this number, or null when none has
        // it.
        for (Iterator<Kysymys> i = kysymykset.iterator(); i.hasNext();) {
            Kysymys k = i.next();
            if (k.annaKysymysNumeroIlpossa() == ilponumero) {
                return k;
            }
        }
        return null;
    }

    /**
     * Noutaa numeron mukaan vapaakysymyksen.
     */
    public Vapaakysymys annaVapaakysymys(int ilponumero) {
	assert ok() : "Kurssi rikki!";
        // Works like annaKysymys but over the free-text questions; it returns the first match or
        // null.
        for (Iterator<Vapaakysymys> i = vapaakysymykset.iterator(); i.hasNext();) {
            Vapaakysymys vk = i.next();
            if (vk.annaKysymysNumeroIlpossa() == ilponumero) {
                return vk;
            }
        }
        return null;
    }

    public void lisaaKysymys(Kysymys uusiKysymys) {
	assert ok() : "Kurssi rikki!";
        kysymykset.add(uusiKysymys);
    }

    public void lisaaVapaakysymys(Vapaakysymys uusiVapaakysymys) {
	assert ok() : "Kurssi rikki!";
        vapaakysymykset.add(uusiVapaakysymys);
    }

    public Collection<IlpoRyhma> annaIlpoRyhmat() {
	assert ok() : "Kurssi rikki!";
        return ilpoRyhmat;
    }

    public void lisaaIlpoRyhma(IlpoRyhma lisattava) {
	assert ok() : "Kurssi rikki!";
        ilpoRyhmat.add(lisattava);
	assert ok() : "Kurssi rikki!";
    }

    public int annaIlpoRyhmienMaara() {
	assert ok() : "Kurssi rikki!";
        return ilpoRyhmat.size();
    }

    public boolean poistaIlpoRyhma(IlpoRyhma poistettava) {
	assert ok() : "Kurssi rikki!";
        // Returns false without changing anything when the group is null or refuses removal.
        // Otherwise it detaches the group's registration group and students before dropping it
        // from the list.
        if (poistettava != null) {
            if (poistettava.voidaankoPoistaa()) {
                poistettava.poistaIlmoRyhma();
                poistettava.poistaOpiskelijat();
                ilpoRyhmat.remove(poistettava);
		assert ok() : "Kurssi rikki!";
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Liittää opiskelijoihin käyttäjätunnukset opiskelijanumeron perusteella.
     */
    private void lisaaKayttajatunnukset() throws SQLException {
	assert ok() : "Kurssi rikki!";

        // Maps student number to user name; students without a number, or whose number is not in
        // the map, are left unchanged.
        Hashtable<String, String> tunnarit = tietokantakyselija.noudaOpiskelijanumerotJaKayttajatunnukset();

        for (Iterator<Opiskelija> i = opiskelijat.iterator(); i.hasNext();) {
            Opiskelija o = i.next();
            String opnro = o.annaOpiskelijanumero();
            if (opnro != null && tunnarit.containsKey(opnro)) {
                String kt = tunnarit.get(opnro);
                if (o.annaKayttajatunnus() == null) { // Jo asetettua käyttäjätunnusta
                    o.asetaKayttajatunnus(kt);        // ei korvata
                }
            }
        }
	assert ok() : "Kurssi rikki!";
    }

    /**
     * Hakee annettujen opiskelijoiden käyttäjätunnusten avulla
     * opiskelijoille uupuvat esitietosuoritukset.
     */
    private void lisaaUupuvatOpintosuoritukset(Collection<Opiskelija> opiskelijat) {
	assert ok() : "Kurssi rikki!";
        // Only user names are sent to the prerequisite check, so students without a user name
        // never receive missing completions.
        Collection<String> tunnukset = annaOpiskelijoidenKayttajatunnukset(opiskelijat);
        Collection c2 = null;
        try {
            // If the check throws, the exception is printed and the method returns, so no student
            // in the batch gets missing completions.
            c2 = Esitiedot.tarkistaEsitiedot(tunnukset, kurssikoodi);
        } catch (Exception e) {
            System.out.println(e);
            return;
        }

        // Each element of the result is read as a collection whose first item is a user name
        // string and whose second is a collection of EsitietoKurssit.
        Iterator iter1 = c2.iterator();
        while (iter1.hasNext()) {
            Opiskelija o = null;
            Iterator iter2 = ((Collection) iter1.next()).iterator();
            String ktunnus = null;
            Collection kurssit = null;
            try {
                ktunnus = (String) iter2.next();
                kurssit = (Collection) iter2.next();
            } catch (NoSuchElementException nsee) {
                JOptionPane.showMessageDialog(
                    null,
                    "Virhe Desmond.jar -paketissa. Paketti toimi\n" +
                    "speksien vastaisesti! Kuolen pois.");
                System.exit(1);
            }
            // The user name is matched against the whole course by linear search, and the first
            // student with an equal user name wins; an unmatched name skips the entry.
            Iterator<Opiskelija> iter3 = this.opiskelijat.iterator();
            while (iter3.hasNext()) {
                Opiskelija oTemp = iter3.next();

                if (ktunnus.equals(oTemp.annaKayttajatunnus())) {
                    o = oTemp;
                    break;
                }
            }
            if (o != null) {
                System.out.print(".");
                Iterator iter31 = kurssit.iterator();
                while (iter31.hasNext()) {
                    EsitietoKurssit etk = (EsitietoKurssit) iter31.next();
                    // A code that is not a known course unit is dropped, as completions are.
                    Opintojakso oj = opintojaksot.get(
                            muotoilePikkuDeenAntamaKurssikoodi(
                            etk.annaKurssikoodi()));
                    if (oj != null) {
                        o.lisaaUupuvaOpintojakso(new UupuvaOpintojakso(oj));
                    }
                }
                // Runs for every matched student, even one whose course list was empty or whose
                // codes all failed to resolve.
                o.tarkastaOnkoPuutteita();
            }
        }

	assert ok() : "Kurssi rikki!";
    }

    /**
     * Muotoilee PikkuD:n antaman kurssikoodin opintojaksojen
     * avaimeksi poistamalla ensimmäisen ja viimeisen merkin.
     *
     * @return null, jos annettu null
     */
    private String muotoilePikkuDeenAntamaKurssikoodi(String kurssikoodi) {
	assert ok() : "Kurssi rikki!";
        if (kurssikoodi != null) {
            // Drops the first and last character, so "XABCY" becomes "ABC". A string of length 0
            // or 1 makes substring throw StringIndexOutOfBoundsException.
            return kurssikoodi.substring(1, kurssikoodi.length()-1);
        } else {
            return null;
        }
    }

    /**
     * Päivittää kurssin tiedot tietokannasta:
     * 1) merkitsee ilmoittautumisensa peruneet opiskelijat.
     * 2) lisää uudet opiskelijat ja parsii heidän vastauksensa.
     * 3) päivittää käyttäjätunnukset ja opintosuoritukset.
     * 4) päivittää Ilmo-ryhmät.
     *
     * Ryhmät luokitellaan joukkoihin:
     *		muuttumattomat, muutosta ennen, muuttuneet,
     *		uudet, poistetut
     */
    public void paivitaKurssi() throws SQLException {
	assert ok() : "Kurssi rikki!";
        // Students are matched to the database records by hetu, using a nested loop over both
        // lists.
        Collection<Opiskelija> opiskelijatKannassa = tietokantakyselija.noudaKurssinOpiskelijat(true);
        Collection<Opiskelija> löytyneet = new LinkedList<Opiskelija>();

        // Etsitään kannan opiskelijoista ne, jotka ovat jo kurssilla,
        // ja merkitään ilmoittautumisensa peruneet poistetuiksi.
        for (Opiskelija kannassa : opiskelijatKannassa) {
            for (Opiskelija ilmossa : opiskelijat) {
                if (kannassa.annaHetu().equals(ilmossa.annaHetu())) {
                    if (kannassa.annaPoistettuKurssilta()) {
                        System.out.println(kannassa.annaNimi() + " perui Ilmonsa.");
                        // A withdrawal only sets the flag, and the student stays in the list; this
                        // loop sets the flag to true and never clears it.
                        ilmossa.asetaPoistettuKurssilta(true);
                    }
                    löytyneet.add(kannassa);
                }
            }
        }

        // Jo kurssilla olevat pois uusista
        for (Opiskelija löytynyt : löytyneet) {
            // After this loop, opiskelijatKannassa holds only the database students that matched
            // no course student by hetu.
            opiskelijatKannassa.remove(löytynyt);
        }

        // Lisää uudet opiskelijat
        System.out.println("Uudet opiskelijat:");
        if (opiskelijatKannassa.size() == 0) {
            System.out.println("\tEi kukaan.");
        }
        
        for (Opiskelija kannassa : opiskelijatKannassa) {
            // New students already marked as removed are not added, and their answers are never
            // parsed.
            if (!kannassa.annaPoistettuKurssilta()) {
                System.out.println(kannassa.annaNimi());
                opiskelijat.add(kannassa);
                parseri.parsiVastaukset(kannassa);
                // A newly added student with neither chosen options nor free answers gets a note
                // in place of answers.
                if(kannassa.annaVastausvaihtoehdot().size() == 0 &&
                        kannassa.annaVapaavastaukset().size() == 0){
                    kannassa.muokkaaVapaatekstia("Opiskelija ei ole ilmoittautunut Ilmon kautta.");
                }
            }
        }
        
        // Päivitä käyttäjätunnukset kaikille opiskelijoille
        this.lisaaKayttajatunnukset();
        annaOpiskelijanumeroimattomat();

        // Uupuvat opintosuoritukset uusille opiskelijoille
        lisaaUupuvatOpintosuoritukset(opiskelijatKannassa);
        
        // Pääainesuoritukset ja puutteet kaikille opiskelijoille
        for (Opiskelija o : opiskelijat) {
            // This runs for every student, including those marked as removed.
            tietokantakyselija.paivitaPaaainesuoritukset(o, opintojaksot);
            o.tarkastaOnkoPuutteita();
            o.ilmoitaKuuntelijoille();
        }

        kayLapiVirheelliset();

        // Ilmo-ryhmien päivitys
        Collection<IlmoRyhma> ryhmatNyt = tietokantakyselija.noudaKurssinIlmoRyhmat();
        Collection<IlmoRyhma> muuttumattomat = new LinkedList<IlmoRyhma>();
        Collection<IlmoRyhma> muutostaEnnen = new LinkedList<IlmoRyhma>();
        Collection<IlmoRyhma> muuttuneet = new LinkedList<IlmoRyhma>();
        Collection<IlmoRyhma> uudet = new LinkedList<IlmoRyhma>();
        Collection<IlmoRyhma> poistetut = new LinkedList<IlmoRyhma>();

        // All current groups start as new and all held groups as removed. A pair found equal or
        // changed is taken off both lists, so what remains is really new or really gone.
        for (IlmoRyhma uir : ryhmatNyt) {
            uudet.add(uir);
        }
        for (IlmoRyhma i : ilmoRyhmat) {
            poistetut.add(i);
        }

        for (IlmoRyhma i : ilmoRyhmat) {
            for (IlmoRyhma uir : ryhmatNyt) {
                if (i.vertaa(uir)) {
                    muuttumattomat.add(i);
                    uudet.remove(uir);
                    poistetut.remove(i);
                }
                if (i.muuttunut(uir)) {
                    muutostaEnnen.add(i);
                    muuttuneet.add(uir);
                    uudet.remove(uir);
                    poistetut.remove(i);
                }
            }
        }

        // Muuttuneille ryhmille vaihdetaan ryhmänumeron perusteella
        // uudet henkilökuntalaiset.

        for (IlmoRyhma i : muutostaEnnen) {
            for (IlmoRyhma j : muuttuneet) {
                if (i.annaRyhmanumero() == j.annaRyhmanumero()) {
                    i.vaihdaHenkilokuntalaiset(j.annaHenkilokuntalaiset());
                }
            }
        }

        // Poistetut pois IlpoRyhmistä ja Ilmo-ryhmistä
        for (IlmoRyhma i : poistetut) {
            for (IlpoRyhma ir : ilpoRyhmat) {
                // Each Ilpo group decides through poistaIlmoRyhmaJosVoit whether it can drop the
                // vanished registration group.
                ir.poistaIlmoRyhmaJosVoit(i);
            }
            ilmoRyhmat.remove(i);
        }
        for (IlmoRyhma i : uudet) {
            ilmoRyhmat.add(i);
        }

        System.out.println("RYHMÄT PÄIVITYKSEN JÄLKEEN");
        for (IlmoRyhma i : ilmoRyhmat) {
            System.out.println(i);
        }
    }

    public int annaRyhmienMinimikoko() {
	assert ok() : "Kurssi rikki!";
        return ryhmienMinimikoko;
    }

    public int annaRyhmienMaksimikoko() {
	assert ok() : "Kurssi rikki!";
        return ryhmienMaksimikoko;
    }

    /**
     * Palauttaa false, jos jokin kurssilla oleva opiskelija,
     * jolla ei ole puutteita, ei ole yhdessäkään ryhmässä.
     */
    public boolean onkoKelvollisetOpiskelijatRyhmissa() {
	assert ok() : "Kurssi rikki!";
        // Removed students are skipped. The first active student with no group and no deficiencies
        // gives false, and an empty course gives true.
        for (Opiskelija op : opiskelijat) {

            if (!op.annaPoistettuKurssilta()) {
                if (op.monessakoRyhmassa() < 1 && !op.onkoPuutteita()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Tulostaa ja palauttaa opiskelijat, joilla ei ole opiskelijanumeroa.
     */
    private Collection<Opiskelija> annaOpiskelijanumeroimattomat() {
	assert ok() : "Kurssi rikki!";
        // Prints the names as a side effect; the constructor and paivitaKurssi call it only for
        // this printout.
        LinkedList<Opiskelija> orvot = new LinkedList<Opiskelija>();
        Iterator<Opiskelija> i = opiskelijat.iterator();
        System.out.println("Opiskelijat ilman opiskelijanumeroa:");
        while (i.hasNext()) {
            Opiskelija o = i.next();
            if (o.annaOpiskelijanumero() == null) {
                orvot.add(o);
                System.out.println("\t" + o.annaNimi());
            }
        }
        if (orvot.size() == 0) {
            System.out.println("\tEi kukaan");
        }
        return orvot;
    }

    /**
     * Luo tietokantakyselijän ja parserin uudelleen annetulla yhteydellä
     * ja alustaa opiskelijat ja ryhmien koot uudelleen.
     */
    public void uudelleenAlusta(Tietokantayhteys yhteys) {
	assert ok() : "Kurssi rikki!";
        // Rebuilds the transient query object and parser, resets every student, and reapplies the
        // size limits.
        this.tietokantakyselija = new Tietokantakyselija(this, yhteys);
        this.parseri = new Parseri(tietokantakyselija, this, kurssinProperties);
        for (Opiskelija opiskelija : opiskelijat) {
            opiskelija.uudelleenAlusta();
        }

        // asetaKoot is called on the IlpoRyhma class, so these sizes apply to all groups, not only
        // this course's.
        IlpoRyhma.asetaKoot(ryhmienMinimikoko, ryhmienMaksimikoko);
	assert ok() : "Kurssi rikki!";
    }

    public static void main(String[] args) throws Exception {
        // args[0] picks the course file by nickname, and args[1] and args[2] are passed to the
        // connection as its last two arguments.
        if (args.length >= 3){
            Tietokantayhteys tyhteys = new Tietokantayhteys("oracle.jdbc.driver.OracleDriver",
                                        "jdbc:oracle:thin",
                                        "db.example",
                                        "1522",
                                        "tkta",
                                        args[1],
                                        args[2]);

            String filename = "";

            // Päätetään profiloitava Kurssi
            String param = args[0].trim();
            param = param.toLowerCase();
            if (param.equals("tiki")) {
                filename = "tiki.kurssi";
            } else if (param.equals("ohtu")){
                filename = "ohtu.kurssi";
            } else if (param.equals("tuutor")){
                filename = "tuutor.kurssi";
            } else {
                System.out.println("Anna komentorivillä profiloitavan kurssin lempinimi");
                // An unknown nickname ends the process with status 0 before any file is read.
                System.exit(0);
            }
            // lempinimellä alustaminen
            Properties kurssiProperties = new Properties();
            FileInputStream sisaan = null;
            try {
                // The path is relative to the working directory.
                sisaan = new FileInputStream("../kurssit/" + filename);
                kurssiProperties.load(sisaan);
            } catch (Exception e) {
                // A load failure only prints a message, so the constructor then runs with empty
                // properties and fails on the required numbers.
                System.out.println(filename + " ei voitu ladata");
            } finally {
                if (sisaan != null) {
                    try {
                        sisaan.close();
                    } catch (Exception e) {
                    }
                }
            }
            // The course is built only for the work and output its constructor does, and the
            // object is then dropped.
            new Kurssi(tyhteys, kurssiProperties);

            tyhteys.suljeYhteys();
        } else {
            System.out.println("args: [tiki/ohtu/tuutor] [username] [password]");
        }
    }

    public boolean ok() {
        // Always true here, so none of the assertions in this class can fail.
        return true;
    }  
}
