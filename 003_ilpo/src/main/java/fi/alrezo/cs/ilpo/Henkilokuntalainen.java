package fi.alrezo.cs.ilpo;

import java.io.Serializable;

/**
Henkilökuntalainen on yhden tietyn kokouksen henkilökunnan jäsen.
Oleellista tarkistusohjelman kannalta on, että Henkilökuntalainen
osaa verrata itseensä (oliotilaansa) toista Henkilökuntalaiseen.
*/
public class Henkilokuntalainen implements Serializable {
    /** Sukunimi */
    private String sukunimi;

    /** Etunimet */
    private String etunimi;

    /**
    Rooli kokouksessa
    Invariantti: rooli on aina lowercase
    */
    private String rooli;

    /**
    Alustaa Henkilökuntalainen -olion.
    Jälkiehdot: Luo oliossa tarvittavat muuttujat ja asettaa
    ne oliomuuttujiin. Esiehdoista rooli toLowerCase().

    @param sukunimi henkilökuntalaisen sukunimi
    @param etunimi henkilökuntalaisen etunimet
    @param rooli roolin nimi
    */
    public Henkilokuntalainen(String sukunimi,
                              String etunimi,
                              String rooli) {
        this.sukunimi = sukunimi;
        this.etunimi = etunimi;
        // toLowerCase runs with the default locale, so a null role throws NullPointerException
        // here, unlike asetaRooli, which lets null through.
        this.rooli = rooli.toLowerCase();
    }

    /**
    Muuttaa Henkilokuntalaisen string-muotoon.
    Jälkiehdot: Palauttaa olion data String-muodossa.
    
    @return olion tiedot stringinä.
    */
    @Override
    public String toString() {
        // Fields print as they are, so a null name shows as "null".
        return sukunimi + ", " + etunimi + ": " + rooli;
    }

    /**
    Palauttaa etunimen.
    Jälkiehdot: palauttaa henkilökuntalaisen etunimen

    @return etunimi.
    */
    public String annaEtunimi() { 
        return etunimi; 
    }

    /**
    Asettaa etunimen
    Jälkiehdot: asettaa etunimen
    
    @param uusiNimi uusi etunimi.
    */
    public void asetaEtunimi(String uusiNimi) { 
        this.etunimi = uusiNimi; 
    }

    /**
    Palauttaa sukunimen.
    Jälkiehdot: palauttaa sukunimen
    
    @return sukunimi.
    */
    public String annaSukunimi() { 
        return sukunimi; 
    }

    /**
    Asettaa sukunimen
    Jälkiehdot: asettaa sukunimen
    
    @param uusiNimi uusi sukunimi
    */
    public void asetaSukunimi(String uusiNimi) { 
        this.sukunimi = uusiNimi; 
    }

    /**
    Palauttaa roolin
    Jälkiehdot: palauttaa roolin
    
    @return rooli pienillä kirjaimilla.
    */
    public String annaRooli() { 
        return rooli; 
    }

    /**
    Asettaa roolin.
    Jälkiehto: rooli on uusiRooli.toLowerCase()
    */
    public void asetaRooli(String uusiRooli) { 
        // Null is kept as null instead of throwing, but a null role later makes vertaa throw on
        // its first comparison.
        this.rooli = (uusiRooli == null) ? null : uusiRooli.toLowerCase(); 
    }

    /**
    Vertaa kahta Henkilökuntalainen -oliota toisiinsa.
    Jälkiehdot:
    1) Jos olioiden sukunimi, etunimi ja rooli ovat samat, toString
       antaa saman tuloksen -> true
    2) Jos mikä tahansa edellä mainituista ei ole sama -> false
    
    @return tosi, mikäli sukunimi, etunimi ja rooli ovat samat
    @param verrokki Toinen henkilökuntalainen olio
    */
    public boolean vertaa(Henkilokuntalainen verrokki) {
        // The role is compared first and case-sensitively; both sides are lowercased already, so a
        // role given as "Puhuja" matches "puhuja". Names are not lowercased, so their case
        // matters.
        if (!(rooli.equals(verrokki.annaRooli())))
          return false;

        // A null surname or first name in this object throws NullPointerException; a null on the
        // other side only gives false.
        if (!(sukunimi.equals(verrokki.annaSukunimi()))) 
          return false;

        if (!(etunimi.equals(verrokki.annaEtunimi())))
          return false;

        return true;
    }

}
