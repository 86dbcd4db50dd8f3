/*
 * Holds one minor subject, with its identifier, its name and the completed courses added through
 * lisaaSuoritus, which keeps them in insertion order in a linked list.
 */
package fi.alrezo.cs.ilpo;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;

public class Sivuaine implements Serializable {

    private String sivuaineID;
    private String nimi;
    private Collection<SuoritettuSivuainekurssi> kurssit;

    public Sivuaine(String sivuaineID, String nimi) {
        this.sivuaineID = sivuaineID;
        this.nimi = nimi;
        kurssit = new LinkedList<SuoritettuSivuainekurssi>();
    }

    /**
     * When only an identifier is given, nimi becomes an empty string rather than null.
     */
    public Sivuaine(String id) {
        this.sivuaineID = id;
        this.nimi = "";
        kurssit = new LinkedList<SuoritettuSivuainekurssi>();
    }

    public void lisaaSuoritus(SuoritettuSivuainekurssi s) {
        kurssit.add(s);
    }

}
