/*
 * Gives the rest of the program one object for room, employee, reservation, resource, phone-number
 * and workstation-history work, all over a single JDBC connection. init builds six handler objects
 * and passes each of them that same connection. Every public data method forwards its arguments
 * unchanged to one handler and returns that handler's result. commit, rollback and close act
 * directly on the shared connection, so the caller ends the work and then releases the connection.
 */
package fi.alrezo.cs.rooma.logic;

import fi.alrezo.cs.rooma.RoomaException;
import fi.alrezo.cs.rooma.logic.dbcm.JDBCUtil;
import fi.alrezo.cs.rooma.logic.dbcm.PooledConnectionFactory;
import fi.alrezo.cs.rooma.logic.historia.HistorianHallinta;
import fi.alrezo.cs.rooma.logic.huone.HuonetietojenHallinta;
import fi.alrezo.cs.rooma.logic.resurssi.PuhelinnumeroHallinta;
import fi.alrezo.cs.rooma.logic.resurssi.ResurssienHallinta;
import fi.alrezo.cs.rooma.logic.tyontekja.TyontekijatietojenHallinta;
import fi.alrezo.cs.rooma.logic.varaus.VaraustietojenHallinta;
import fi.alrezo.cs.rooma.tira.Henkilo;
import fi.alrezo.cs.rooma.tira.Huone;
import fi.alrezo.cs.rooma.tira.HuoneenNimi;
import fi.alrezo.cs.rooma.tira.Projekti;
import fi.alrezo.cs.rooma.tira.TyopisteHistoria;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;

/**
 * Rajapintaluokan tehtävänä on tarjota ohjelman muille osille yksinkertaisempi
 * kuva toiminnallisuudesta.
 * <p>
 * Metodit, joiden suoritus muuttaa tietokannan sisältöä, eivät sisällä
 * <code>commit</code>-komentoa, vaan commit tehdään erikseen.
 */
public class IFacade {

    /**
     * Passed to every handler in init, so it must be assigned before init runs; both constructors
     * do it in that order.
     */
    protected  Connection g_connection;
    HuonetietojenHallinta   hh;
    TyontekijatietojenHallinta th;
    VaraustietojenHallinta  vh;
    ResurssienHallinta rh;
    HistorianHallinta thh;
    PuhelinnumeroHallinta puhnroh;

    /**
     * Each call makes a new set of handlers bound to whatever g_connection holds at that moment.
     */
    protected void init(){
        hh=new HuonetietojenHallinta(g_connection);
        th=new TyontekijatietojenHallinta(g_connection);
        vh=new VaraustietojenHallinta(g_connection);
        rh=new ResurssienHallinta(g_connection);
        puhnroh=new PuhelinnumeroHallinta(g_connection);
        thh=new HistorianHallinta(g_connection);
    }

     /**
     * Luo rajapinnan, joka käyttää yhteysaltaasta haettua yhteyttä.
     */
    public IFacade() throws SQLException{
        // The pooled factory turns auto-commit off, so nothing done through this facade is stored
        // until commit is called; a failed JNDI lookup reaches the caller as an SQLException from
        // this constructor.
        g_connection = (new PooledConnectionFactory()).getConnection();
        init();
    }

    /**
     * Lets a subclass or same-package code supply its own connection; its auto-commit setting is
     * left as given, so whether commit is needed depends on that connection.
     */
    protected IFacade(Connection p_connection){
        g_connection = p_connection;
        init();
    }

    /**
     * Unlike JDBCUtil.commit, which logs and swallows the error, this lets the SQLException reach
     * the caller.
     */
    public void commit()throws SQLException{
        g_connection.commit();
    }

    /**
     * Also propagates SQLException, so a caller can tell that the rollback itself failed.
     */
    public void rollback()throws SQLException{
        g_connection.rollback();
    }

   /**
     * Sulkee tietokantayhteyden.
     */
    public void close(){
        // JDBCUtil.close catches SQLException and only logs it when logging is on, so this method
        // never throws it and does nothing for a null connection.
        JDBCUtil.close(g_connection);
    }

    /**
     * The room queries from here down take the date range as given; no check on the order of
     * alkuaika and loppuaika is made at this level.
     */
    public Huone[] haeKaikkiHuoneet(Date alkuaika, Date loppuaika)
        throws RoomaException {
        return hh.haeKaikkiHuoneet(alkuaika, loppuaika);
    }

    public Huone[] haeHuoneetJoissaVapaata(Date alkuaika, Date loppuaika)
        throws RoomaException{
        return hh.haeHuoneetJoissaVapaata(alkuaika,loppuaika);
    }

    public Huone[] haeHuoneetJoissaEdesOsanAikaaVapaata(Date alkuaika, Date loppuaika)
        throws RoomaException{
        return hh.haeHuoneetJoissaEdesOsanAikaaVapaata(alkuaika,loppuaika);
    }


    public Huone[] haeHuoneetJoissaSivutoimisia(Date alkuaika, Date loppuaika)
        throws RoomaException{
        return hh.haeHuoneetJoissaSivutoimisia(alkuaika,loppuaika);
    }

    public Huone[] haeHuoneetJoissaProjektinTyontekijoita(Date alkuaika,
                     Date loppuaika, int projektinId)
        throws RoomaException{
        return hh.haeHuoneetJoissaProjektinTyontekijoita(alkuaika,loppuaika,projektinId);
    }

    /**
     * Returns an array even though a single room id is given; the result is whatever the room
     * handler produces.
     */
    public Huone[] haeHuone(Date alkuaika, Date loppuaika, int huoneenId,
                            int tyopistejaksonTila)
        throws RoomaException{
        return hh.haeHuone(alkuaika, loppuaika, huoneenId, tyopistejaksonTila);
    }


    public HuoneenNimi[] haeHuoneidenNimet(boolean huoneetJoissaEiYhtaanTyopistetta)
            throws RoomaException {
        return hh.haeHuoneidenNimet(huoneetJoissaEiYhtaanTyopistetta);
    }

    /** palauttaa listan kaikista nimen perusteella löytyneistä työntekijöistä */
    public Henkilo[] haeTyontekijatiedot(String etunimi, String sukunimi, boolean sijoitetutMukaanHakuun)
            throws RoomaException {
        // The four overloads are chosen by argument types: for example haeTyontekijatiedot("123",
        // true) goes to the person-id version, while haeTyontekijatiedot(123, true) goes to the
        // room-id version.
        return th.haeTyontekijatiedot(etunimi, sukunimi, sijoitetutMukaanHakuun);
    }

    /** hakee työntekijän tiedot henkilön tunnisteen perusteella */
    public Henkilo[] haeTyontekijatiedot(String henkilonId, boolean sijoitetutMukaanHakuun)
            throws RoomaException {
        return th.haeTyontekijatiedot(henkilonId, sijoitetutMukaanHakuun);
    }

    /** huoneeseen kuuluvien työntekijöiden hakeminen */
    public Henkilo[] haeTyontekijatiedot(int huoneenId, boolean sijoitetutMukaanHakuun)
            throws RoomaException {
        return th.haeTyontekijatiedot(huoneenId, sijoitetutMukaanHakuun);
    }


    /** palauttaa listan työntekijöistä, joiden alkuaika osuu annetulle aikavälille */
    public Henkilo[] haeTyontekijatiedot(Date ekaAlkuaika, Date vikaAlkuaika, boolean sijoitetutMukaanHakuun)
            throws RoomaException {
        return th.haeTyontekijatiedot(ekaAlkuaika, vikaAlkuaika, sijoitetutMukaanHakuun);
    }

    /** palauttaa nykyiset ja tulevat projektit */
    public Projekti[] haeNykyisetJaTulevatProjektit()
        throws RoomaException {
        // Projects are served by the employee handler, not by a handler of their own.
        return th.haeNykyisetJaTulevatProjektit();
    }


    /** Palauttaa true, jos varaus on mahdollinen, ja false, jos ei. */
    public boolean onkoVarausMahdollinen(Tyopistejakso varaus)  throws SQLException, RoomaException {
        // The reservation methods also declare SQLException, so both checked types can reach the
        // caller.
        return vh.onkoVarausMahdollinen(varaus);
    }

    /** Lisää varauksen ja palauttaa lisätyn työpistejakson. */
    public Tyopistejakso lisaaVaraus(Tyopistejakso varaus)
        throws SQLException, RoomaException{
        // The added reservation stays uncommitted until commit is called on this facade.
        return vh.lisaaVaraus(varaus);
    }

    /** Muokkaa varausta ja palauttaa muokatun työpistejakson. */
    public Tyopistejakso muokkaaVarausta(Tyopistejakso varaus)
        throws SQLException, RoomaException{
        return vh.muokkaaVarausta(varaus);
    }

    /** varauksen poistaminen - palautteena onnistuiko vai ei. */
    public boolean poistaVaraus(int varauksenId)
        throws SQLException, RoomaException{
        return vh.poistaVaraus(varauksenId);
    }

    /** tarkistaa, voiko varauksen siirtää annettuun työpisteeseen */
    public boolean onkoSiirtoMahdollinen(int vanhanVarauksenId, int uudenTyopisteenId)
            throws SQLException, RoomaException{
        // Answers with a boolean only; moving the reservation is a separate call to siirraVaraus.
        return vh.onkoSiirtoMahdollinen(vanhanVarauksenId, uudenTyopisteenId);
    }

    /**
     * Siirtää varauksen uuteen työpisteeseen ja palauttaa luodun varauksen.
     */

    public Tyopistejakso siirraVaraus(int vanhanVarauksenId, int uudenTyopisteenId)
            throws SQLException, RoomaException{
        return vh.siirraVaraus(vanhanVarauksenId, uudenTyopisteenId);
    }

    /**
     * Turns a state code into text through the reservation handler.
     */
    public String tyopistejaksonTila(int tyopistejaksonTila)  throws SQLException, RoomaException {
        return vh.tyopistejaksonTila(tyopistejaksonTila);
    }


    /**Lisää uuden työpisteen huoneeseen*/
    public int lisaaTyopiste(int huoneenId) throws SQLException,RoomaException{
        // The int result comes straight from the resource handler.
        return rh.lisaaTyopiste(huoneenId);
    }


    public boolean poistaTyhjaTyopiste(int tyopisteenId) throws SQLException,RoomaException{
        return rh.poistaTyhjaTyopiste(tyopisteenId);
    }


    /**Lisää uuden huoneen*/
    public int lisaaHuone(String huoneenNimi, float pintaAla, int tyopisteidenLkm)
                    throws SQLException,RoomaException{
        return rh.lisaaHuone(huoneenNimi,pintaAla,tyopisteidenLkm);
    }


    /** Poistaa tyhjän huoneen */
    public boolean poistaTyhjaHuone(int huoneenId) throws SQLException,RoomaException{
        return rh.poistaTyhjaHuone(huoneenId);
    }

    /** Lisää puhelinnumeron huoneen niille työpisteille, joilla ei ole numeroa. */
    public void lisaaPuhelinnumero(int huoneenId, String puhelinnumero)
                     throws SQLException,RoomaException{
        // Returns nothing, unlike the other phone-number methods, which return the handler's
        // boolean.
        puhnroh.lisaaPuhelinnumero(huoneenId, puhelinnumero);
    }

    public boolean poistaPuhelinnumero(int huoneenId, String puhelinnumero)
                     throws SQLException,RoomaException{
        return puhnroh.poistaPuhelinnumero(huoneenId, puhelinnumero);
    }


    /** Siirtää puhelinnumeron huoneesta toiseen */
    public boolean siirraPuhelinnumero(int mistaHuoneenId,
                                       int mihinHuoneenId,
                                       String puhelinnumero)
        throws SQLException,RoomaException{
        // Both room ids and the number are passed in this order to the phone-number handler.
        return puhnroh.siirraPuhelinnumero(mistaHuoneenId,mihinHuoneenId,
                                           puhelinnumero);
     }


    /**
     * The only data method here that declares just SQLException; it takes one TyopisteHistoria as
     * its parameter and returns an array of the same type.
     */
    public TyopisteHistoria[] haeTyopisteHistoria(TyopisteHistoria tyopisteHistoria)
        throws SQLException  {
        return thh.haeTyopisteHistoria(tyopisteHistoria);
    }
}
