package fi.alrezo.cs.ilpo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Group of students with an optional two-way link to an IlmoRyhma. ok() checks that both sides of
 * every link agree, so each change updates both sides.
 */
public class IlpoRyhma implements Serializable {

	
	public IlpoRyhma() {
		nimi = "";
		lukittu = false;
		ilmoRyhma = null;
		opiskelijat = new LinkedList<Opiskelija>();
	}


	/**
	 * Asettaa ryhm√§n kokojen rajat. Ryhmien kokojen tarkistuksessa
	 * k√§ytett√§v√§t vakiot.
	 * @param minimi
	 * @param maksimi
	 */
    public static void asetaKoot(int minimi, int maksimi) {
        // Static, so the limits are shared by every group. Until this is called both are 0, so any
        // group with an active student counts as too large.
        minimiKoko = minimi;
        maksimiKoko = maksimi;
    }
    
    /**
     * Palauttaa ilpo ryhm‚àö‚Ѩn nimen
     * @return ryhm‚àö‚Ѩn nimi
     */
    public String annaNimi() {
        return nimi;
    }
    
    
    /**
     * Asettaa ryhm‚àö‚Ѩn nimen
     * @param uusiNimi ryhm‚àö‚Ѩn uusi nimi
     */
    public void asetaNimi(String uusiNimi) {
        nimi = uusiNimi;
        assert ok() : "IlpoRyhma rikki!";
    }
    
    /**
     * Ilmoittaa onko ryhm‚àö‚Ѩ lukittu
     * @return true, jos ryhm‚àö‚Ѩ on lukittu,
     *         ei voi lis‚àö¬•t√§ opiskelijoita eik‚àö¬• poistaa
     *         false, jos ryhm‚àö‚Ѩ ei ole lukittu
     */    
    public boolean onkoLukittu() {
        return lukittu;
    }
    
    /**
     * Lukitsee ryhm‚àö‚Ѩn, sek‚àö¬• siihen kuuluvat opiskelijat
     * jotka eiv‚àö¬• ole lukittuja
     * lukitsemisen j‚àö¬•lkeen ryhm‚àö‚Ѩ ei ole poistettavissa
     */
    public void lukitse() {
        lukittu = true;
        Iterator<Opiskelija> i = opiskelijat.iterator();
        while (i.hasNext()) {
            Opiskelija o = i.next();
            // Students locked to some other group are skipped. A student already locked to this
            // group gets the lock set again.
            if(!o.onkoLukittu() || o.onkoRyhmaLukittu(this)) {
                o.teeRyhmaLukko(this);
            }
        }
    }
    
    /**
     * vapauttaa lukon ryhm‚àö‚Ѩst‚àö¬•
     * sek‚àö¬• siihen kuuluvista opiskelijoista
     */
    public void avaa() {
        lukittu = false;
        Iterator<Opiskelija> i = opiskelijat.iterator();
        while (i.hasNext()) {
            Opiskelija o = i.next();
            // Every member is asked to release this group's lock, including students whose lock is
            // held by another group.
            o.peruutaLukitus(this);
        }
    }
    
    /**
     * Poistetaan ilpoRyhm‚àö‚Ѩmme, ilmoRyhm‚àö‚Ѩst‚àö¬•,
     * jonka assosiaatto asettaa ilpoRyhm‚àö‚Ѩ.
     */
    public void poistaIlmoRyhma() {
        if(ilmoRyhma != null) {
            // The other side is cleared before the field, so the assert below sees no half-open
            // link.
            ilmoRyhma.poistaIlpoRyhma();
            ilmoRyhma = null;
        }
        assert ok() : "IlpoRyhma hajalla!";
    }

    
    /**
     * Palauttaa assosioidun IlmoRyhman
     * @return IlmoRyhma, johon t‚àö¬•m‚àö‚Ѩ IlpoRyhm‚àö‚Ѩ liittyy
     *         null, jos ryhmill‚àö‚Ѩ ei ole assosiaatiota
     */
    public IlmoRyhma annaIlmoRyhma() {
        return ilmoRyhma;
    }
    
    /**
     * Palauttaa assosioidun IlmoRyhm‚àö‚Ѩn ryhm‚àö‚Ѩnumeron
     * @return int joka on ilmoryhm‚àö‚Ѩn ryhm‚àö‚Ѩnumero
     *         0, jos ilpoRyhm‚àö‚Ѩll‚àö¬• ei ole assosiaatiota
     */
    public int annaIlmoRyhmanumero() {
        if ( ilmoRyhma == null )
            return 0;    
        return ilmoRyhma.annaRyhmanumero();
    }
    
    
    /**
     * Palauttaa linked listin
     * @return LinkedList<Opiskelija>, jossa kaikki ryhm‚àö‚Ѩ olevat opiskelijat
     */
    public LinkedList<Opiskelija> annaOpiskelijat() {
    	return opiskelijat;
    }
   
    
    /**
     * Voidaanko ryhm‚àö‚Ѩ poistaa
     * @return True, jos ryhm‚àö‚Ѩ voidaan poistaa
     *         False, jos ryhm‚àö‚Ѩ ei voida poistaa
     */
    public boolean voidaankoPoistaa() {
        // A group is also undeletable while unlocked if any member still holds a lock to it.
        if (lukittu) 
            return false;
        Iterator<Opiskelija> i = opiskelijat.iterator();
        while (i.hasNext()) {
            Opiskelija o = i.next();
            if (o.onkoRyhmaLukittu(this))
                return false;
        }
        return true;
    }
    
    /**
     * Palauttaa ryhmässä olevien aktiivisten opiskelijoiden lukumäärän,
     * eli niiden, jotka eivät ole lukittuina johonkin toiseen ryhmään
     * @return int
     */
    private int annaAktiivistenOpiskelijoidenMaara() {
        int i = 0;
        Iterator<Opiskelija> apuIter = opiskelijat.iterator();
        while (apuIter.hasNext()) {
            Opiskelija o = apuIter.next();
            // A student counts if they are unlocked or locked to this group. Example: 5 members, 2
            // locked elsewhere, gives 3 for the size checks.
            if(!o.onkoLukittu() || o.onkoRyhmaLukittu(this))
                i ++;
        }
        return i;
    }

    
    /**
     * Onko ryhm‚àö‚Ѩss‚àö¬• liikaa opiskelijoita
     * @return true, jos ryhm‚àö‚Ѩss‚àö¬• on liikaa opiskelijoita
     *         false, jos ryhm‚àö‚Ѩss‚àö¬• ei ole liikaa opiskelijoita
     */    
    public boolean onkoLiikaaOpiskelijoita() {
        // The limits are inclusive. With maximum 4, 4 active students is not too many.
        return annaAktiivistenOpiskelijoidenMaara() > maksimiKoko;
    }
    
    /**
     * Onko ryhmässä liian vähän opiskelijoita
     * @return true, jos ryhmässä on liian vähän opiskelijoita,
     *         false, jos ryhmässä ei ole liian vähän opiskelijoita
     */    
    public boolean onkoLiianVahanOpiskelijoita() {
        return annaAktiivistenOpiskelijoidenMaara() < minimiKoko;
    }

    
    /**
     * Lis√§√§ ryhm‚àö‚Ѩ‚àö¬§n annetun opiskelijan
     * @param lisattava Opiskelija, joka liitet√§‚àö¬§n ryhm‚àö‚Ѩ‚àö¬§n
     * @return True, jos opiskelija voidaan lis‚àö¬•t‚àö¬§
     *         False, jos opiskelijaa ei voida lis‚àö¬•t‚àö¬§
     */
    public boolean lisaaOpiskelija(Opiskelija lisattava) {
        if(lukittu)
            return false;
        
        // Membership is checked by identity (==), not equals(), so a second reference to the same
        // student is rejected.
        Iterator<Opiskelija> i = opiskelijat.iterator();

        while (i.hasNext()) {
            Opiskelija o = i.next();
            if (o == lisattava)
                return false;
        }
        
        // A locked student is refused even when the lock belongs to this very group.
        if(lisattava.onkoLukittu())
            return false;
        opiskelijat.add(lisattava);
        // The student gets the back-link only after being added to the list, so ok() sees both
        // sides.
        lisattava.lisaaIlpoRyhma(this);
        assert ok() : "IlpoRyhma hajalla!";
        return true;
    }

    
    /**
     * Poistaa annetun opiskelijan ryhmästä
     * @param poistettava Opiskelija, joka ryhmästä
     *                    poistetaan
     * @return True, jos opiskelija voidaan poistaa
     *         False, jos opiskelijaa ei voida poistaa
     */
    public boolean poistaOpiskelija(Opiskelija poistettava) {
        if (lukittu)
            return false;
        // Non-members return false before the student is touched.
        if (!opiskelijat.contains(poistettava))
            return false;
        if (poistettava.onkoRyhmaLukittu(this))
            return false;
        
        // The student is detached before the list entry is removed. A locked group or a student
        // locked to it leaves everything unchanged.
        poistettava.poistaIlpoRyhmasta(this);
        opiskelijat.remove(poistettava);
        assert ok() : "IlpoRyhma hajalla!";
        return true;
    }
    
    
    
    /**
     * Poistaa kaikki opiskelijat t‚àö‚Ѩst‚àö¬§ ryhm‚àö‚Ѩst‚àö¬§
     */
    public void poistaOpiskelijat() {
        // Unlike poistaOpiskelija, this ignores the group lock and each student's lock to the
        // group.
        Iterator<Opiskelija> i = opiskelijat.iterator();
        while (i.hasNext()) {
            Opiskelija o = i.next();
            o.poistaIlpoRyhmasta(this);
        }
        opiskelijat.clear();
        assert ok() : "IlpoRyhma hajalla!";
    }
    
    
    /**
     * Asettaa ryhm‚àö‚Ѩn ilmo-ryhm‚àö‚Ѩksi
     * @param ilmoRyhma IlmoRyhma, johon t‚àö¬•m‚àö‚Ѩ ryhm‚àö‚Ѩ asetetaan
     */
    public void asetaIlmoRyhma(IlmoRyhma ilmoRyhma) {
        // Null is rejected only when assertions are enabled. Otherwise a null argument fails at
        // asetaIlpoRyhma below.
        assert ilmoRyhma != null: "esiehto!";
        // poistetaamme vanha ryhm‚àö‚Ѩ
        if (this.ilmoRyhma != null) {
            // The previous partner is unlinked first so it does not keep pointing at this group.
            this.ilmoRyhma.poistaIlpoRyhma();
        }
        this.ilmoRyhma = ilmoRyhma;
        // The link is set on both sides before ok() checks that they agree.
        ilmoRyhma.asetaIlpoRyhma(this);
        
        assert ok() : "IlpoRyhma hajalla!";
        assert ilmoRyhma.ok() : "IlmoRyhma hajalla!";
    }
    
    
    /**
     * Poistaa annetun ilmoryhm‚àö‚Ѩn IlpoRyhm‚àö‚Ѩst‚àö¬§, jos voi.
     * @param poistettava poistettava ilmoryhmä
     * @return True, jos voidaan poistaa
     *         False, jos ei voida poistaa
     */
    public boolean poistaIlmoRyhmaJosVoit(IlmoRyhma poistettava) {
        // Compared by identity. Any other IlmoRyhma, including null when no link exists, leaves
        // the link alone.
        if (ilmoRyhma == poistettava) {
            ilmoRyhma.poistaIlpoRyhma();
            ilmoRyhma = null;
        assert ok() : "IlpoRyhma hajalla!";
        return true;
       } else {
           return false;
       }
    }

    /**
     * Invariant: the name is non-null, the linked IlmoRyhma points back here, and every listed
     * student reports membership in this group.
     */
    public boolean ok() {
        if (nimi == null) 
            return false;
        
        if (ilmoRyhma != null && this != ilmoRyhma.annaIlpoRyhma())
            return false;
        
        Iterator<Opiskelija> i = opiskelijat.iterator();
        while (i.hasNext()) {
            Opiskelija o = i.next();
            if (!o.onIlpoRyhmassa(this))
                return false;
        }
        
        return true;
    }

    /**
     * Reports only whether the given student is in the list, by identity. It does not check any
     * invariant.
     */
    public boolean ok(Opiskelija opiskelija) {
        Iterator<Opiskelija> i = opiskelijat.iterator();
        while (i.hasNext()) {
            Opiskelija o = i.next();
            if (o == opiskelija)
                return true;
        }
        return false;
    }
    
    
    private String nimi;
    private boolean lukittu;
    private IlmoRyhma ilmoRyhma;
    private LinkedList<Opiskelija> opiskelijat;
    
    // ryhm‚àö‚Ѩn kokojen rajat
    private static int minimiKoko;
    private static int maksimiKoko;
}
