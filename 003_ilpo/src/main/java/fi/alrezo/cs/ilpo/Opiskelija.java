package fi.alrezo.cs.ilpo;

import fi.alrezo.cs.ilpo.control.OpiskelijaListener;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedList;

/**
 * Luokka pitää sisällään kaikki olennaiset tiedot yhdestä opiskelijasta. Tämä
 * luokka sisältää luonnollisesti yksittäisen opiskelijan nimen, opiskelijanume-
 * ron, henkilötunnuksen ja sähköpostiosoitteen.
 */
public class Opiskelija implements Serializable {

    /**
     * Henkilötunnus, yksilöllinen jokaisella opiskelijalla.
     */
    private String hetu;
    /**
     * Opiskelijanumero (voi puuttua).
     */
    private String opiskelijanumero;
    /**
     * Opiskelijan nimi.
     */
    private String nimi;
    /**
     * Opiskelijan persoonallinen sähköpostiosoite, voi puuttua.
     */
    private String sahkoposti;
    /**
     * Opiskelijan aloitusvuosi (esim. 2005).
     */
    private int aloitusvuosi;
    /**
     * Opiskelijan pääaine.
     */
    private String paaaine;
    /**
     * Yliopiston virallinen, yksilöllinen käyttäjätunnus (ei välttämättä
     * kaikilla).
     */
    private String kayttajatunnus;
    /**
     * Määrää onko opiskelija poistettu kurssilta.
     */
    private boolean poistettuKurssilta;
    /**
     * Opiskelijan suorittamat opintojaksot.
     */
    private Collection<SuoritettuOpintojakso> suoritetutOpintojaksot;
    /**
     * Opiskelijalta uupuvat opintojaksot.
     */
    private Collection<UupuvaOpintojakso> uupuvatOpintojaksot;
    /**
     * Opiskelijan valitsemat vastausvaihtoehdot.
     */
    private Collection<Vastausvaihtoehto> vastausvaihtoehdot;
    /**
     * Opiskelijan vapaavastaukset.
     */
    private Collection<Vapaavastaus> vapaavastaukset;
    /**
     * Opiskelijan mahdollinen vapaa teksti.
     */
    private String vapaateksti;
    /**
     * Sisältää tiedon siitä, onko opiskelija omalukko.
     */
    private boolean omalukko;
    /**
     * Sisältää tiedon siitä, onko jokin ryhmä lukinnut tämän opiskelijan.
     */
    private boolean ryhmalukko;
    /**
     * Tiedossa, onko opiskelijalla tiedossa olevia puutteita opinnoissaan.
     */
    private boolean puutteitaOpinnoissa;
    /**
     * Ryhmä, joka on mahdollisesti lukinnut tämän opiskelijan.
     */
    private IlpoRyhma lukittuRyhma;
    /**
     * Ryhmät, joihin tämä opiskelija kuuluu.
     */
    private Collection<IlpoRyhma> ilpoRyhmat;
    /**
     * Tiedossa, onko opiskelija valittu.
     */
    private transient boolean valittu;
    /**
     * Opiskelijan tilan muutoksia kuuntelevat oliot.
     */
    private transient Collection<OpiskelijaListener> kuuntelijat;

    /**
     * Luo Opiskelija-olion ja alustaa kaikki alkiomuuttujat.
     *
     * @param hetu
     * @param opiskelijanumero
     * @param nimi
     * @param sahkoposti
     * @param aloitusvuosi
     * @param paaaine
     */
    public Opiskelija(String hetu, String opiskelijanumero, String nimi,
            String sahkoposti, int aloitusvuosi, String paaaine) {
        // hetu is the only required value; the constructor rejects a null hetu here, before any
        // field is set, and sisaltaa and toString rely on it being present.
        if (hetu == null) {
            throw new NullPointerException("Ei voi olla hetu null!");
        }
        this.hetu = hetu;
        this.opiskelijanumero = opiskelijanumero;
        this.nimi = nimi;
        this.sahkoposti = sahkoposti;
        this.aloitusvuosi = aloitusvuosi;
        this.paaaine = paaaine;
        poistettuKurssilta = false;
        // Every collection starts empty rather than null, so the getters and ok() can iterate
        // without null checks.
        suoritetutOpintojaksot = new LinkedList<SuoritettuOpintojakso>();
        uupuvatOpintojaksot = new LinkedList<UupuvaOpintojakso>();
        vastausvaihtoehdot = new LinkedList<Vastausvaihtoehto>();
        vapaavastaukset = new LinkedList<Vapaavastaus>();
        omalukko = false;
        ryhmalukko = false;
        valittu = false;
        ilpoRyhmat = new LinkedList<IlpoRyhma>();
        // The listener list is transient, so after deserialization it is null until
        // uudelleenAlusta is called; any notifying setter would fail before that.
        kuuntelijat = new LinkedList<OpiskelijaListener>();
        puutteitaOpinnoissa = false;
        assert ok() : "Opiskelija hajalla!";
    }

    /**
     * Kun opiskelija ladataan tiedostosta (olio deserialisoidaan), transient-
     * kuuntelijalistaa ei palauteta. Siksi pitää suorittaa tämä metodikutsu.
     */
    public void uudelleenAlusta() {
        // Call this once for each deserialized object before adding listeners or changing state.
        // Listeners registered before serialization are not restored.
        kuuntelijat = new LinkedList<OpiskelijaListener>();
        assert ok() : "Opiskelija hajalla!";
    }

    /**
     * Antaa Opiskelijan hetun.
     * @return hetu
     */
    public String annaHetu() {
        return hetu;
    }

    /**
     * Antaa Opiskelijan opiskelijanumeron.
     * @return opiskelijanumero (voi olla null)
     */
    public String annaOpiskelijanumero() {
        assert ok() : "Opiskelija hajalla!";
        return opiskelijanumero;
    }

    /**
     * Antaa Opiskelijan uupuvat opintojaksot.
     * @return uupuvat opintojaksot
     */
    public Collection<UupuvaOpintojakso> annaUupuvatOpintojaksot() {
        assert ok() : "Opiskelija hajalla!";
        // Returns the live internal list, so callers can change it without notifying listeners or
        // rerunning tarkastaOnkoPuutteita.
        return uupuvatOpintojaksot;
    }

    /**
     * Antaa Opiskelijan suoritetut opintojaksot.
     * @return suoritetut opintojaksot
     */
    public Collection<SuoritettuOpintojakso> annaSuoritetutOpintojaksot() {
        assert ok() : "Opiskelija hajalla!";
        return suoritetutOpintojaksot;
    }

    /**
     * Antaa Opiskelijan käyttäjätunnuksen.
     * @return käyttäjätunnus (voi olla null)
     */
    public String annaKayttajatunnus() {
        assert ok() : "Opiskelija hajalla!";
        return kayttajatunnus;
    }

    /**
     * Tarkistaa, löytyykö jokainen välilyönnein erotettu etsittävän sana
     * jostakin Opiskelijan kentästä (kirjainkoosta riippumatta).
     * @param etsittava
     * @return löytyivätkö kaikki sanat
     */
    public boolean sisaltaa(String etsittava) {
        assert ok() : "Opiskelija hajalla!";
        // Matching ignores case because both the search words and the field values are lowercased.
        // Every space-separated word must appear somewhere, though each word may come from a
        // different field.
        etsittava = etsittava.toLowerCase();
        // A double space or a leading space produces an empty word. It is contained in every
        // string, so it always matches.
        String[] etsittavat = etsittava.split(" ");
        for (int i = 0; i < etsittavat.length; i++) {
            boolean loytyi = false;
            if (hetu != null) {
                String s = hetu.toLowerCase();
                if (s.contains(etsittavat[i])) {
                    loytyi = true;
                }
            }
            if (opiskelijanumero != null) {
                String s = opiskelijanumero.toLowerCase();
                if (s.contains(etsittavat[i])) {
                    loytyi = true;
                }
            }
            if (nimi != null) {
                String s = nimi.toLowerCase();
                if (s.contains(etsittavat[i])) {
                    loytyi = true;
                }
            }
            if (sahkoposti != null) {
                String s = sahkoposti.toLowerCase();
                if (s.contains(etsittavat[i])) {
                    loytyi = true;
                }
            }
            if (paaaine != null) {
                String s = paaaine.toLowerCase();
                if (s.contains(etsittavat[i])) {
                    loytyi = true;
                }
            }
            if (kayttajatunnus != null) {
                String s = kayttajatunnus.toLowerCase();
                if (s.contains(etsittavat[i])) {
                    loytyi = true;
                }
            }
            // aloitusvuosi is matched as text, so a search for "200" matches a start year of 2005.
            String s = aloitusvuosi + "";
            if (s.contains(etsittavat[i])) {
                loytyi = true;
            }
            // The search stops at the first word that no field contains. An empty search string
            // splits to one empty word and returns true.
            if (!loytyi) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asetetaan Opiskelijan käyttäjätunnukseksi tunnus, joka annetaan
     * parametrinä.
     * @param uusiKayttajatunnus
     */
    public void asetaKayttajatunnus(String uusiKayttajatunnus) {
        assert ok() : "Opiskelija hajalla!";
        kayttajatunnus = uusiKayttajatunnus;
        ilmoitaKuuntelijoille();
    }

    /**
     * Antaa Opiskelijan nimen.
     * @return nimi
     */
    public String annaNimi() {
        assert ok() : "Opiskelija hajalla!";
        return nimi;
    }

    /**
     * Antaa Opiskelijan sähköpostin.
     * @return sähköposti (voi olla null)
     */
    public String annaSahkoposti() {
        assert ok() : "Opiskelija hajalla!";
        return sahkoposti;
    }

    /**
     * Antaa Opiskelijan aloitusvuoden.
     * @return aloitusvuosi
     */
    public int annaAloitusvuosi() {
        assert ok() : "Opiskelija hajalla!";
        return aloitusvuosi;
    }

    /**
     * Antaa Opiskelijan pääaineen.
     * @return pääaine
     */
    public String annaPaaaine() {
        assert ok() : "Opiskelija hajalla!";
        return paaaine;
    }

    /**
     * Antaa Opiskelijan mahdollisen vapaatekstin.
     * @return vapaateksti (voi olla null)
     */
    public String annaVapaateksti() {
        assert ok() : "Opiskelija hajalla!";
        return vapaateksti;
    }

    /**
     * Antaa Opiskelijan poistettu kurssilta -statuksen.
     * @return poistettu kurssilta -status
     */
    public boolean annaPoistettuKurssilta() {
        assert ok() : "Opiskelija hajalla!";
        return poistettuKurssilta;
    }

    /**
     * Asetetaan Opiskelijan poistettu kurssilta -status.
     * @param poistettu päivitetty poistettu kurssilta -arvo
     */
    public void asetaPoistettuKurssilta(boolean poistettu) {
        assert ok() : "Opiskelija hajalla!";
        poistettuKurssilta = poistettu;
        ilmoitaKuuntelijoille();
    }

    /**
     * Antaa sen montako ryhmää, joihin opiskelija kuuluu.
     * @return monessako ryhmässä opiskelija kuuluu
     */
    public int annaIlpoRyhmienMaara() {
        assert ok() : "Opiskelija hajalla!";
        return ilpoRyhmat.size();
    }

    /**
     * Sen avulla voidaan selvittää, onko jokin ryhmä lukinnut tämän
     * opiskelijan.
     * @return onko ryhmä lukinnut (true/false)
     */
    public boolean onkoRyhmalukko() {
        assert ok() : "Opiskelija hajalla!";
        return ryhmalukko;
    }

    /**
     * Antaa listannäkymään liittyen sen, onko tietty opiskelija
     * valittu.
     * @return onko opiskelija valittu (true/false)
     */
    public boolean onkoValittu() {
        assert ok() : "Opiskelija hajalla!";
        return valittu;
    }

    /**
     * Valitsee Opiskelijan.
     */
    public void valitse() {
        assert ok() : "Opiskelija hajalla!";
        valittu = true;
        ilmoitaKuuntelijoille();
    }

    /**
     * Poistaa Opiskelijan valinnan.
     */
    public void poistaValinta() {
        assert ok() : "Opiskelija hajalla!";
        valittu = false;
        ilmoitaKuuntelijoille();
    }

    /**
     * Peruuttaa Opiskelijan omalukon, jos ryhmä ei ole lukinnut Opiskelijaa.
     */
    public void peruutaLukitus() {
        assert ok() : "Opiskelija hajalla!";
        // Lock rule: lukittuRyhma is non-null exactly when omalukko or ryhmalukko is set. Every
        // locking method checks this before and after it changes anything.
        assert (omalukko || ryhmalukko) && lukittuRyhma != null
                || (!omalukko && !ryhmalukko && lukittuRyhma == null) :
                "Mahdoton tola opiskelijan lukoissa";
        // A group lock blocks the release of the own lock, so the call does nothing while
        // ryhmalukko is set. Listeners are still notified.
        if (!ryhmalukko) {
            omalukko = false;
            lukittuRyhma = null;
        }
        assert (omalukko || ryhmalukko) && lukittuRyhma != null
                || (!omalukko && !ryhmalukko && lukittuRyhma == null) :
                "Mahdoton tola opiskelijan lukoissa";
        ilmoitaKuuntelijoille();
    }

    /**
     * Peruuttaa annetun ryhmän tekemän ryhmälukon.
     * @param ryhma
     */
    public void peruutaLukitus(IlpoRyhma ryhma) {
        assert ok() : "Opiskelija hajalla!";
        assert (omalukko || ryhmalukko) && lukittuRyhma != null
                || (!omalukko && !ryhmalukko && lukittuRyhma == null) :
                "Mahdoton tola opiskelijan lukoissa";
        // Only the group that holds the lock can release it. If the own lock is still set,
        // lukittuRyhma stays so that the rule holds.
        if (ryhmalukko && ryhma == lukittuRyhma) {
            if (omalukko) {
                ryhmalukko = false;
            } else {
                ryhmalukko = false;
                lukittuRyhma = null;
            }
        }
        assert (omalukko || ryhmalukko) && lukittuRyhma != null
                || (!omalukko && !ryhmalukko && lukittuRyhma == null) :
                "Mahdoton tola opiskelijan lukoissa";
        ilmoitaKuuntelijoille();
    }

    /**
     * Merkkaa Opiskelijan omalukoksi.
     * @param ryhma
     */
    public void teeOmalukko(IlpoRyhma ryhma) {
        assert ok() : "Opiskelija hajalla!";
        assert (omalukko || ryhmalukko) && lukittuRyhma != null
                || (!omalukko && !ryhmalukko && lukittuRyhma == null) :
                "Mahdoton tola opiskelijan lukoissa";
        // The first lock wins. If either lock is already set, the call keeps the existing
        // lukittuRyhma and ignores ryhma.
        if (!omalukko && !ryhmalukko) {
            omalukko = true;
            // A null ryhma here would set omalukko with lukittuRyhma null, which the following
            // assertion rejects.
            lukittuRyhma = ryhma;
        }
        assert (omalukko || ryhmalukko) && lukittuRyhma != null
                || (!omalukko && !ryhmalukko && lukittuRyhma == null) :
                "Mahdoton tola opiskelijan lukoissa";
        ilmoitaKuuntelijoille();
    }

    /**
     * Tekee Opiskelijasta ryhmän lukon. Jos Opiskelija on omalukko, tekee 
     * omalukosta ryhmän lukon, jos ja vain jos kyseinen ryhmä on sama kuin
     * omalukko, joka on merkitty omalukoksi.
     * @param ryhma
     */
    public void teeRyhmaLukko(IlpoRyhma ryhma) {
        assert ok() : "Opiskelija hajalla!";
        assert (omalukko || ryhmalukko) && lukittuRyhma != null
                || (!omalukko && !ryhmalukko && lukittuRyhma == null) :
                "Mahdoton tola opiskelijan lukoissa";
        // An own lock can become a group lock only for the same group, so both flags then point to
        // one group. A different group is ignored silently.
        if (omalukko) {
            if (lukittuRyhma == ryhma) {
                ryhmalukko = true;
            }
        } else if (!ryhmalukko) {
            ryhmalukko = true;
            lukittuRyhma = ryhma;
        }
        assert (omalukko || ryhmalukko) && lukittuRyhma != null
                || (!omalukko && !ryhmalukko && lukittuRyhma == null) :
                "Mahdoton tola opiskelijan lukoissa";
        ilmoitaKuuntelijoille();
    }

    /**
     * Merkitsee Opiskelijan poistetuksi kurssilta.
     */
    public void peruIlmo() {
        assert ok() : "Opiskelija hajalla!";
        poistettuKurssilta = true;
        ilmoitaKuuntelijoille();
    }

    /**
     * Lisää suorituksen Opiskelijan luetteloon suoritetuista opinnoista.
     * @param s
     */
    public void lisaaSuoritettuOpintojakso(SuoritettuOpintojakso s) {
        assert ok() : "Opiskelija hajalla!";
        suoritetutOpintojaksot.add(s);
        ilmoitaKuuntelijoille();
    }

    /**
     * Lisää uupuvan opintojakson Opiskelijan uupuvien opintojaksojen listalle.
     * Metodin kutsujan vastuulle jää varmistaa, että kyseinen uupuva opinto-
     * jakso ei ole jo listalla.
     * @param uoj
     */
    public void lisaaUupuvaOpintojakso(UupuvaOpintojakso uoj) {
        assert ok() : "Opiskelija hajalla!";
        uupuvatOpintojaksot.add(uoj);
        ilmoitaKuuntelijoille();
    }

    /**
     * Lisää vastausvaihtoehdon Opiskelijan vastausvaihtoehtojen listalle.
     * Kutsuu myös vastausvaihtoehdon lisaaVastannutOpiskelija() -metodia!
     * @param v
     */
    public void lisaaVastausvaihtoehto(Vastausvaihtoehto v) {
        assert ok() : "Opiskelija hajalla!";
        vastausvaihtoehdot.add(v);
        // The back-reference from v is needed, because ok() requires each chosen option to list
        // this student exactly once.
        v.lisaaVastannutOpiskelija(this);
        ilmoitaKuuntelijoille();
    }

    /**
     * Poistaa vastausvaihtoehdon Opiskelijan vastausvaihtoehtojen listalta.
     * @param v
     */
    public void poistaVastausvaihtoehto(Vastausvaihtoehto v) {
        assert ok() : "Opiskelija hajalla!";
        // Only this side of the link is removed. If v still lists this student, ok() still passes
        // because it checks only the options kept here.
        vastausvaihtoehdot.remove(v);
        ilmoitaKuuntelijoille();
    }

    /**
     * Lisää vapaavastauksen Opiskelijan vapaavastauksien listalle.
     * @param v
     */
    public void lisaaVapaavastaus(Vapaavastaus v) {
        assert ok() : "Opiskelija hajalla!";
        vapaavastaukset.add(v);
        ilmoitaKuuntelijoille();
    }

    /**
     * Metodin avulla tiedetään, onko opiskelijalla mitään uupuvia opinto-
     * jaksoja, myös ylenkatsottuja. Vrt. onkoPuutteita() -metodi.
     * @return onko opiskelijalla mitään minkäänlaisia puutteita
     */
    public boolean onkoMinkaanlaisiaPuutteita() {
        assert ok() : "Opiskelija hajalla!";
        // Unlike onkoPuutteita, this also counts overlooked misses and needs no earlier
        // tarkastaOnkoPuutteita call.
        return (uupuvatOpintojaksot.size() > 0);
    }

    /**
     * Onko Opiskelijalla tiedossa puutteita opinnoissa.
     * @return onko Opiskelijalla puutteita opinnoissa
     */
    public boolean onkoPuutteita() {
        assert ok() : "Opiskelija hajalla!";
        return puutteitaOpinnoissa;
    }

    /**
     * Tarkastetaan, onko Opiskelijalla puutteita opinnoissaan.
     */
    public void tarkastaOnkoPuutteita() {
        assert ok() : "Opiskelija hajalla!";
        // Only misses that are not overlooked count. Listeners are notified on both paths, even
        // when the flag does not change.
        for (UupuvaOpintojakso u: uupuvatOpintojaksot) {
            if (!u.katsotaankoYlen()) {
                puutteitaOpinnoissa = true;
                ilmoitaKuuntelijoille();
                return;
            }
        }
        puutteitaOpinnoissa = false;
        ilmoitaKuuntelijoille();
    }

    /**
     * Antaa luvun, monessako ryhmässä Opiskelija on.
     * @return monessako ryhmässä. 
     */
    public int monessakoRyhmassa() {
        assert ok() : "Opiskelija hajalla!";
        return ilpoRyhmat.size();
    }

    /**
     * Antaa tiedon siitä, onko Opiskelija lukossa.
     * @return onko lukossa (true/false)
     */
    public boolean onkoLukittu() {
        assert ok() : "Opiskelija hajalla!";
        return (omalukko || ryhmalukko);
    }

    /**
     * Antaa tiedon siitä, onko Opiskelija lukossa tietyllä ryhmällä. 
     * @param ryhma
     * @return onko ryhman lukossa (true/false)
     */
    public boolean onkoRyhmaLukittu(IlpoRyhma ryhma) {
        assert ok() : "Opiskelija hajalla!";
        // Compares by identity, not equals. A locked student is locked "in" lukittuRyhma whether
        // the lock is an own lock or a group lock.
        if (!(omalukko || ryhmalukko) || lukittuRyhma != ryhma) {
            return false;
        }
        return true;
    }

    /**
     * Vaihtaa Opiskelijan vapaatekstin.
     * @param uusiTeksti
     */
    public void muokkaaVapaatekstia(String uusiTeksti) {
        assert ok() : "Opiskelija hajalla!";
        vapaateksti = uusiTeksti;
        // An empty text is stored as null, so annaVapaateksti never returns "". A null uusiTeksti
        // throws a NullPointerException here.
        if (vapaateksti.equals("")) {
            vapaateksti = null;
        }
        ilmoitaKuuntelijoille();
    }

    /**
     * Antaa Opiskelijan ilmoittautumisryhmän numeron: ainoan IlpoRyhmän tai
     * lukitun IlpoRyhmän ilmoryhmän numeron. Muuten palautetaan 0.
     * @return ilmoittautumisryhmän numero tai 0
     */
    public int annaIlmoRyhmaNro() {
        assert ok() : "Opiskelija hajalla!";
        // With exactly one group, that group's number is used even if it is not the locked one.
        // With several groups, the locked group decides. Otherwise the result is 0.
        if (annaIlpoRyhmienMaara() == 1) {
            IlpoRyhma ir = ilpoRyhmat.iterator().next();
            if (ir.annaIlmoRyhma() == null) {
                return 0;
            }
            return ir.annaIlmoRyhma().annaRyhmanumero();
        }
        for (IlpoRyhma ir: ilpoRyhmat) {
            if (onkoRyhmaLukittu(ir)) {
                if (ir.annaIlmoRyhma() == null) {
                    return 0;
                }
                return ir.annaIlmoRyhma().annaRyhmanumero();
            }
        }
        return 0;
    }

    /**
     * Merkitsee Opiskelijan ryhmäksi tietyn ryhmän.
     * @param lisattava ilmoittautumisryhmä
     */
    public void lisaaIlpoRyhma(IlpoRyhma lisattava) {
        assert ok() : "Opiskelija hajalla!";
        ilpoRyhmat.add(lisattava);
        ilmoitaKuuntelijoille();
    }

    /**
     * Poistaa Opiskelijan ryhmistä tietyn ryhmän.
     * @param poistettava
     */
    public void poistaIlpoRyhmasta(IlpoRyhma poistettava) {
        assert ok() : "Opiskelija hajalla!";
        ilpoRyhmat.remove(poistettava);
        ilmoitaKuuntelijoille();
    }

    /**
     * Kertoo, kuuluuko Opiskelija ryhmään.
     * @param ilpoRyhma
     * @return kuuluuko hän ryhmään
     */
    public boolean onIlpoRyhmassa(IlpoRyhma ilpoRyhma) {
        assert ok() : "Opiskelija hajalla!";
        return ilpoRyhmat.contains(ilpoRyhma);
    }

    /**
     * Listaa Opiskelijan suoritetut opintojaksot, yksi kullekin riville.
     * @return suoritukset merkkijonona
     */
    public String listaaSuoritukset() {
        assert ok() : "Opiskelija hajalla!";
        String lista = "";
        for (SuoritettuOpintojakso s: suoritetutOpintojaksot) {
            lista += "\t" + s + "\n";
        }
        return lista;
    }

    /**
     * Antaa Opiskelijan kaikki yksilöintiin tarvittavat tiedot.
     * @return nimi, hetu, opiskelijanumero ja käyttäjätunnus
     */
    public String toString() {
        assert ok() : "Opiskelija hajalla!";
        return nimi + " " + hetu + " / " + opiskelijanumero + " / " + kayttajatunnus;
    }

    /**
     * Antaa Opiskelijan valitsemat vastausvaihtoehdot.
     * @return vastausvaihtoehdot (Collection)
     */
    public Collection<Vastausvaihtoehto> annaVastausvaihtoehdot() {
        assert ok() : "Opiskelija hajalla!";
        return vastausvaihtoehdot;
    }

    /**
     * Antaa Opiskelijan vapaavastaukset.
     * @return vapaavastaukset (Collection)
     */
    public Collection<Vapaavastaus> annaVapaavastaukset() {
        assert ok() : "Opiskelija hajalla!";
        return vapaavastaukset;
    }

    /**
     * Lisää kuuntelijan tämän olion kuuntelijakollektioon.
     * @param kuuntelija
     */
    public void lisaaKuuntelija(OpiskelijaListener kuuntelija) {
        assert kuuntelija != null : "Ei voi olla kuuntelija null";
        assert ok() : "Opiskelija hajalla!";
        kuuntelijat.add(kuuntelija);
        assert ok() : "Opiskelija hajalla!";
    }

    /**
     * Poistaa kuuntelijan tämän olion kuuntelijakollektiosta.
     * @param kuuntelija
     */
    public void poistaKuuntelija(OpiskelijaListener kuuntelija) {
        assert ok() : "Opiskelija hajalla!";
        kuuntelijat.remove(kuuntelija);
        assert ok() : "Opiskelija hajalla!";
    }

    /**
     * Ilmoittaa kuuntelijoille, että tämä olio on muuttunut.
     */
    public void ilmoitaKuuntelijoille() {
        assert ok() : "Opiskelija hajalla!";
        // Listeners run synchronously in the order they were added. A listener that adds or
        // removes a listener during this loop breaks the LinkedList iteration.
        for (OpiskelijaListener ok: kuuntelijat) {
            ok.opiskelijanTilaMuuttunut(this);
        }
        assert ok() : "Opiskelija hajalla!";
    }

    /**
     * Poistaa kurssikoodia vastaavan uupuvan opintojakson opiskelijan uupuvien
     * opintojaksojen listasta.
     * @param kurssikoodi
     * @return löytyikö poistettava opintojakso
     */
    public boolean poistaUupuvaOpintojakso(String kurssikoodi) {
        assert ok() : "Opiskelija hajalla!";
        UupuvaOpintojakso uo = null;
        for (UupuvaOpintojakso u: uupuvatOpintojaksot) {
            if (kurssikoodi.equals(u.annaKurssikoodi())) {
                uo = u;
                break;
            }
        }
        if (uo != null) {
            // Unlike the other changing methods, this one does not notify listeners, and it does
            // not update puutteitaOpinnoissa. Only the first miss with a matching code is removed.
            uupuvatOpintojaksot.remove(uo);
            assert ok() : "Opiskelija hajalla!";
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tarkistaa, onko opiskelijan sisäinen tila eheä: jokainen valittu
     * vastausvaihtoehto tuntee opiskelijan tasan kerran, ryhmät hyväksyvät
     * opiskelijan ja lukot ovat ristiriidattomat.
     * @return onko opiskelija validi
     */
    public boolean ok() {
        boolean onkoOk = true;
        // For each option, the flag is reset and must be set by exactly one occurrence of this
        // object. Zero occurrences or a second occurrence fails the check.
        for (Vastausvaihtoehto vve: vastausvaihtoehdot) {
            onkoOk = false;
            Enumeration<Opiskelija> e = vve.annaVastanneetOpiskelijat();
            while (e.hasMoreElements()) {
                if (e.nextElement() == this) {
                    if (!onkoOk) {
                        onkoOk = true;
                        continue;
                    } else {
                        return false;
                    }
                }
            }
            if (!onkoOk) {
                return false;
            }
        }
        if (!onkoOk) {
            return false;
        }
        // Each group checks its own membership rule for this student, so a group must be able to
        // validate this object.
        for (IlpoRyhma ryhma: ilpoRyhmat) {
            if (!ryhma.ok(this)) {
                return false;
            }
        }
        // Lock rule: no lock flag may be set while lukittuRyhma is null, and no lukittuRyhma may
        // remain once both flags are clear.
        if (!omalukko && !ryhmalukko && lukittuRyhma != null) {
            return false;
        }
        if (!omalukko && !ryhmalukko || lukittuRyhma != null) {
            return true;
        }
        return false;
    }
}
