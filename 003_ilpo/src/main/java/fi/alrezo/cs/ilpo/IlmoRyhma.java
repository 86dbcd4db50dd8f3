package fi.alrezo.cs.ilpo;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
Ilmo-ryhmä sisältää ryhmän henkilökuntalaiset sekä mahdollisen
käsittelijäryhmän (IlpoRyhma). Luokan tehtävä: vertailla ryhmän
henkilöitä toisen ryhmän henkilöihin ja kertoa, ovatko ryhmät samat
tai onko ryhmä muuttunut.
*/
public class IlmoRyhma implements Serializable {
    /** ryhmän järjestysnumero */

    private int ryhmanumero;

    /**
    Ilmoryhmän sisältämät henkilökuntalaiset.
    Invariantti: null ei ikinä.
    */
    private Collection<Henkilokuntalainen> henkilokuntalaiset;

    /**
    Käsittelijäryhmä
    Invariantti:
    Ilpo-ryhmän annaIlmoRyhma palauttaa tämän olion tai
    Ilpo-ryhmä on null
    */
    private IlpoRyhma ilpoRyhma;

    /** 
    Luo IlmoRyhma olion.
    Jälkiehto:
    Ryhmä:
      Ryhmänumero ryhmanumero
      Jäsenet ei-sisältävä kokoelma
    Vastaavaa Ilpo-ryhmää ei ole
    
    @param ryhmanumero ryhmän järjestysnumero
    */
    public IlmoRyhma (int ryhmanumero) {
        this.ryhmanumero = ryhmanumero;
        this.henkilokuntalaiset = new LinkedList<Henkilokuntalainen>();
        this.ilpoRyhma = null;
    }

    /**
    Palauttaa ryhmän järjestysnumeron.
    Jälkiehdot:
    Palauttaa ryhmän järjestysnumeron
    @return ryhmän järjestysnumero
    */
    public int annaRyhmanumero() {
        return ryhmanumero;
    }

    /**
    Lisää uuden henkilön ryhmään.
    Esiehdot: Parametri ei ole null!
    Jälkiehdot: Lisää henkilön ryhmään.
    
    @param Henk Lisättävä henkilö
    */
    public void lisaaHenkilokuntalainen (Henkilokuntalainen Henk) {
        assert Henk != null : "esiehto!";
        henkilokuntalaiset.add (Henk);
    }

    /**
    Palauttaa olioon liittyvät henkilöt.
    Jälkiehdot: palauttaa olioon liittyvät henkilöt
    
    @return ryhmäolion sisältämät henkilöt
    */
    public Collection<Henkilokuntalainen> annaHenkilokuntalaiset() {
        // The returned collection is the live internal list; changes made through it change the
        // group.
        return henkilokuntalaiset;
    }

    /**
    Vaihtaa henkilökuntalaiset.
    Esiehdot: uudet henkilökuntalaiset ei ole null, ei sisällä 
    null-oliota.
    Jälkiehdot: uudet henkilökuntalaiset ovat uudet 
    henkilökuntalaiset.
    
    @param uudet kaikki henkilökuntalaiset.
    */
    public void vaihdaHenkilokuntalaiset(Collection<Henkilokuntalainen> uudet) {
        assert uudet != null : "esiehto!";
        // The collection is taken as it is, not copied, so later changes to uudet show up in this
        // group and the other way round.
        henkilokuntalaiset = null;
        henkilokuntalaiset = uudet;
    }

    /**
    Antaa IlmoRyhman tunnisteen.
    Jälkiehdot: Palauttaa tunnisteen merkkijonona:
    <ryhmänumero>. <1. henkilön sukunimi>,<1. henkilön etunimen alkukirjain>.
    Jos ryhmässä ei ole henkilöitä, palauttaa "#<ryhmänumero>"
    
    @return IlmoRyhmän tunniste
    */
    public String annaTunniste() {
        if(henkilokuntalaiset.size() > 0) {
            // The identifier depends on iteration order, so the first person added names the
            // group, for example "3. Virtanen,M." for group 3.
            Henkilokuntalainen h =henkilokuntalaiset.iterator().next();
            // An empty first name throws StringIndexOutOfBoundsException from substring(0, 1).
            return ryhmanumero + ". " + h.annaSukunimi() + 
                   "," + h.annaEtunimi().substring(0, 1)  + ".";
        }
        else 
            return "#" + ryhmanumero;
    }

    /**
    Asettaa ilpo-ryhmän.
    Esiehto: lisattava != null
    Jälkiehto: asettaa ilpo-ryhmän
    
    @param lisattava lisättävä ilpo-ryhmä
    */
    public void asetaIlpoRyhma(IlpoRyhma lisattava) {
        assert lisattava != null : "esiehto!";
        this.ilpoRyhma = lisattava;
    }

    /**
    Poistaa IlpoRyhman.
    Jälkiehdot: asettaa ilporyhman nulliksi
    */
    public void poistaIlpoRyhma() {
        ilpoRyhma = null;
    }

    /**
    Antaa käsittelijäryhmän.
    Jälkiehdot: palauttaa käsittelijäryhmän tai null,
    jos sitä ei ole asetettu
    
    @return käsittelijäryhmä tai null
    */
    public IlpoRyhma annaIlpoRyhma() {
        return ilpoRyhma;
    }

    /**
    Muuttaa ilmo-ryhmän stringiksi
    Jälkiehdot:
    Muuttaa ryhmän stringiksi palauttaa
    
    @return ryhmä stringinä, sisentäen henkilöt alle
    */
    @Override
    public String toString() {
        String esitys = ryhmanumero + "\n";

        Iterator iteraattori = this.henkilokuntalaiset.iterator();
        while (iteraattori.hasNext()) {
            Henkilokuntalainen h = (Henkilokuntalainen)(iteraattori.next());
            esitys  = esitys + "\t" + h + "\n";
        }
        return esitys;
    }

    /**
    Vertaa kahta IlmoRyhma-oliota toisiinsa.
    Jälkiehdot:
    1) jos ryhmänumerot eroavat -> false
    2) jos henkilömäärät eroavat -> false
    3) jos jokaiselle tämän ryhmän henkilölle löytyy sama henkilö
       verrokkiryhmästä -> true, muuten false
    */
 
    public boolean vertaa(IlmoRyhma verrokkiRyhma) {
        assert verrokkiRyhma != null : "esiehto!";
        if(this.ryhmanumero != verrokkiRyhma.annaRyhmanumero())
          return false; //verrokkiryhmä ei ole tämä ryhmä

        //henkilökuntalaisia halutaan vertailla
        Collection<Henkilokuntalainen> vh = verrokkiRyhma.annaHenkilokuntalaiset();

        // With equal sizes, finding a match for every member of this group almost means the groups
        // are equal. Duplicates are not counted, though: two identical people here match one of
        // them there, so [A, A] equals [A, B] in this direction but not in the other.
        if(vh.size() != henkilokuntalaiset.size()) {
          //ryhmien jäsenmäärät ovat erisuuret
          return false;
        }
        //alustetaan taulu meikän henkilöiden täsmäymistä varten
        boolean []henk = new boolean[henkilokuntalaiset.size()];
        for(int i = 0 ; i < henkilokuntalaiset.size(); i++) {
          henk[i] = false; //ei olla löydetty vielä vastaavaa verrokkia
        }

        //Tutki onko meikän joka ihmisellä vastaava ihminen verrokki-ryhmässä
        int j = 0;
        for(Henkilokuntalainen th : henkilokuntalaiset) {
          //Tutki onko nykyisellä meikän henkilöllä verrokkipari
          for(Henkilokuntalainen uh : vh) {
            // The inner loop keeps going after a match. It only sets the flag, so extra matches
            // change nothing.
            if(th.vertaa(uh)) {
                // löydettiin vertailulista-henkilöstä vastine meikän
                // listan henkilölle
                henk[j] = true;
            }
          }
          // j must move forward in step with the outer loop so that henk[j] belongs to the person
          // th.
          j++; //siirry meikän seuraavaan henkilöön
        }

        //olemmeko löytäneet meikän jokaiselle jäsenelle parin
        //tutki meikän booleanit erikseen
        for(int i = 0; i < henk.length; i++) {
          // An empty group never reaches this point as false, so two empty groups with the same
          // number compare equal.
          if(henk[i] == false)
            return false; // ku ei löytynyt kaikkiin jäseniin paria
        }

        //jos ei palattu aiemmin, jokaisella
        //ihmisellä on verrokki
        return true;
    }

    /**
    Kertoo, onko sama ryhmä muuttunut.

    Jälkiehdot: palauttaa true, jos ryhmänumerot ovat samat, ryhmät
    eivät ole vertaa-metodin mukaan samat ja ryhmillä on ainakin
    yksi yhteinen henkilö; muuten false.
    */
    public boolean muuttunut(IlmoRyhma verrokki) {
        assert verrokki != null : "esiehto!";
        if(this.ryhmanumero != verrokki.annaRyhmanumero())
            return false;
        // Equal groups do not count as changed. Only a partial overlap does.
        if(vertaa(verrokki))
          return false; // kaikki henkilöt ovat samoja
        Collection<Henkilokuntalainen> vh = verrokki.annaHenkilokuntalaiset();
        boolean onkoSamaa = false;  //löytyikö yhteinen henkilö
        // With no shared person the result is false, so a group whose whole membership was
        // replaced counts as a different group, not a changed one; two empty groups also give
        // false.
        for(Henkilokuntalainen th : henkilokuntalaiset) {
          for(Henkilokuntalainen uh : vh) {
            if(th.vertaa(uh)) {
                onkoSamaa = true;
            } 
          }
        }
        return onkoSamaa;
    }

    /**
     * Olion tarkistus
     */
    public boolean ok() {
        // ei null-listoja
        if(henkilokuntalaiset == null)
            return false;
        // linkitykset OK
        if( ilpoRyhma != null && this != ilpoRyhma.annaIlmoRyhma() )
            return false;
        // The link is checked in one direction only: the group's ilpoRyhma must point back here,
        // but a null ilpoRyhma always passes.
        return true;
    }
}
