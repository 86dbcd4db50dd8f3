/*
 * Puts a course database into known test states by running fixed SQL statements through a
 * Tietokantayhteys connection. main picks one of three modes from the first argument and builds
 * the connection from the other two. paivita adds course participations, registration answers,
 * completion records, a new teaching group and staff changes, and cancels two registrations.
 * peruPaivitys undoes those same changes, deleting in the reverse order of insertion and
 * reinstating the rows that paivita removed. The semester and year constants are bound into the
 * statements that carry ? placeholders, while every other statement repeats those values as
 * literals.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.db.Tietokantayhteys;

import java.sql.SQLException;

/**
 * Testi-ilmentymä
 */
public class Puukottaja {
    
    /**
     * The single connection through which every statement in paivita, peruPaivitys and
     * lisaaOpinnot is run; the constructor assigns it.
     */
    private Tietokantayhteys yhteys;
    private final String NIMI = "Ohjelmistotuotanto";
    private final String KOODI = "581260-4";
    private final int KURSSIJARJESTYSNUMERO = 1;
    /**
     * LUKUKAUSI and LUKUVUOSI are bound only into the statements with ? placeholders. The INSERT
     * statements and the other literal statements hard-code 'K' and 2005 themselves, so changing
     * these constants alone moves only the parameterized UPDATE and DELETE statements to another
     * term.
     */
    private final char LUKUKAUSI = 'K';
    private final int LUKUVUOSI = 2005;
    

    /**
     * testi-instanssi
     */
    public Puukottaja(String username, String pw) throws SQLException {       
        // Passes the Oracle thin-driver settings and the caller's credentials to Tietokantayhteys.
        // Any SQLException from it propagates to main, which reports it and exits.
        yhteys =
        new Tietokantayhteys("oracle.jdbc.driver.OracleDriver",
        "jdbc:oracle:thin",
        "tietokanta.example",
        "1522",
        "tkta",
        username,
        pw);
    }
    
    
    /**
     * Runs the statements one at a time in a fixed order. If one throws, the rest are skipped and
     * the earlier changes stay in the database; peruPaivitys is written to reverse a complete run.
     */
    public void paivita() throws SQLException {

        System.out.println("PÄIVITETÄÄN TIETOKANTA");
        //1.lisataan uusia opiskelijoita kurssille
        String lisaa1 = "INSERT INTO osallistuminen VALUES ('0101010001', '581260-4', 'K', 2005, 'A', 1, 1, null, null, null, null, null, null, null, 0, '??,??,??,??,??-??,??,??,??,??-??,??,??,??,??-??,??,??', 0, 0, 0, '??,??,??,??,??-??,??,??,??,??-??,??,??,??,??-??,??,??', 0, 0, '??,??,??,??,??-??,??,??,??,??-??,??,??,??,??-??,??,??', 0, 0, null, '02.12.2004', 'K', null, null, null, null, '02.12.2004', null, 99, null, null, null, null, null, null)";
        // Each ilmovastaus row carries the same course code, hetu, year and semester as the
        // osallistuminen row in lisaa1, with a different number (2 to 8) in the second column.
        // peruPaivitys deletes them by those same numbers.
        String insert1 = "INSERT INTO ilmovastaus VALUES ('581260-4', 2, '0101010001', '4,2', 2005, 'K')";
        String insert2 = "INSERT INTO ilmovastaus VALUES ('581260-4', 3, '0101010001', 'mmeikala', 2005, 'K')";
        String insert3 = "INSERT INTO ilmovastaus VALUES ('581260-4', 4, '0101010001', '2', 2005, 'K')";
        String insert4 = "INSERT INTO ilmovastaus VALUES ('581260-4', 5, '0101010001', 'Vaatimusten määrittely asiakkaan kanssa, käyttöliittymän suunnittelu, ohjelmiston arkkitehtuurin suunnittelu, testaus, johtaminen ja työskentelyn koordinointi.', 2005, 'K')";
        String insert5 = "INSERT INTO ilmovastaus VALUES ('581260-4', 6, '0101010001', '5', 2005, 'K')";
        String insert6 = "INSERT INTO ilmovastaus VALUES ('581260-4', 7, '0101010001', '2', 2005, 'K')";
        String insert7 = "INSERT INTO ilmovastaus VALUES ('581260-4', 8, '0101010001', 'Pääosin iltaisin ja viikonloppuisin. Yritän järjestää päiväaikaa jos tiedän pvm:t hyvissä ajoin etukäteen!', 2005, 'K')";
        String lisaa2 = "INSERT INTO osallistuminen VALUES ('0101010002', '581260-4', 'K', 2005, 'A', 1, 1, null, null, null, null, null, null, null, 0, '??,??,??,??,??-??,??,??,??,??-??,??,??,??,??-??,??,??', 0, 0, 0, '??,??,??,??,??-??,??,??,??,??-??,??,??,??,??-??,??,??', 0, 0, '??,??,??,??,??-??,??,??,??,??-??,??,??,??,??-??,??,??', 0, 0, null, '02.12.2004', 'K', null, null, null, null, '02.12.2004', null, 99, null, null, null, null, null, null)";
        
        System.out.println("Lisätään opiskelijan Matti Meikäläinen kevään 2005 ohjelmistotuotantokurssille.");
        // The participation rows are written before any answer rows, so the answers below are
        // added to a student who is already on the course.
        yhteys.suoritaPaivitys(lisaa1);
        System.out.println("Lisätään opiskelijan Teppo Testaaja kevään 2005 ohjelmistotuotantokurssille.");
        yhteys.suoritaPaivitys(lisaa2);
        
        System.out.println("Lisätään Matti Meikäläiselle ilmovastaukset.");
        // insert1 to insert7 run in the order of their second column, 2 through 8; all of them
        // belong to hetu 0101010001, and lisaa2 gets no answers.
        yhteys.suoritaPaivitys(insert1);
        yhteys.suoritaPaivitys(insert2);
        yhteys.suoritaPaivitys(insert3);
        yhteys.suoritaPaivitys(insert4);
        yhteys.suoritaPaivitys(insert5);
        yhteys.suoritaPaivitys(insert6);
        yhteys.suoritaPaivitys(insert7);
        
        //2. poistetaan opiskelijoiden ilmoittautumiset uudelta kurssilta
        String poistaKurssilta1 = "UPDATE osallistuminen SET voimassa='E' WHERE hetu='0101010003' and kurssikoodi='581260-4' AND lukukausi=? AND lukuvuosi=?";
        // Cancelling sets voimassa to 'E' and keeps the row; peruPaivitys sets the same rows back
        // to 'K'.
        String poistaKurssilta2 = "UPDATE osallistuminen SET voimassa='E' WHERE hetu='0101010004' and kurssikoodi='581260-4' AND lukukausi=? AND lukuvuosi=?";
        
        System.out.println("Perutaan opiskelijan Pekka Esimerkki ilmoittautuminen kurssille.");
        // The two-argument form binds the char constant, turned into the String "K" by the
        // concatenation, to the first ? and LUKUVUOSI to the second.
        yhteys.suoritaPaivitys(poistaKurssilta1, "" + LUKUKAUSI, LUKUVUOSI);
        System.out.println("Perutaan opiskelijan Kalle Kokeilija ilmoittautuminen kurssille.");
        yhteys.suoritaPaivitys(poistaKurssilta2, "" + LUKUKAUSI, LUKUVUOSI);
        
        //3.lisataan useita suorituksia
        String lisaaKurssi1 = "INSERT INTO suoritukset VALUES ('oopiskel', '581259-4', '?', '26.04.2005', 1, 0, 0)";
        String lisaaKurssi2 = "INSERT INTO suoritukset VALUES ('oopiskel', '58161-5', '?', '26.04.2005', 1, 0, 0)";
        String lisaaKurssi3 = "INSERT INTO suoritukset VALUES ('oopiskel', '58162-2', '?', '26.04.2005', 1, 0, 0)";
        String lisaaKurssi4 = "INSERT INTO suoritukset VALUES ('llukija', '581336-0', '?', '26.04.2005', 1, 0, 0)";
        String lisaaKurssi5 = "INSERT INTO suoritukset VALUES ('ssijaine', '581259-4', '?', '26.04.2005', 1, 0, 0)";
        String lisaaKurssi6 = "INSERT INTO suoritukset VALUES ('ssijaine', '58127-1', '?', '26.04.2005', 1, 0, 0)";
        
        System.out.println("Lisätään opiskelijalle Olli Opiskelija kurssi Ohjelmistotuotanto suoritetuksi");
        // In these completion inserts the '?' sits inside quotes, so SQL treats it as a literal
        // string value rather than a bind marker. That is why they go through the one-argument
        // call with no bound values.
        yhteys.suoritaPaivitys(lisaaKurssi1);
        
        System.out.println("Lisätään opiskelijalle Olli Opiskelija kurssi Tietorakenteiden harjoitustyö suoritetuksi");
        yhteys.suoritaPaivitys(lisaaKurssi2);
        
        System.out.println("Lisätään opiskelijalle Olli Opiskelija kurssi Informaatiojärjestelmien harjoitustyö suoritetuksi");
        yhteys.suoritaPaivitys(lisaaKurssi3);
        
        System.out.println("Lisätään opiskelijalle Lauri Lukija kurssi Laskennan teoria suoritetuksi");
        yhteys.suoritaPaivitys(lisaaKurssi4);
        
        System.out.println("Lisätään opiskelijalle Seppo Sijainen kurssi Ohjelmistotuotanto suoritetuksi");
        yhteys.suoritaPaivitys(lisaaKurssi5);
        
        System.out.println("Lisätään opiskelijalle Seppo Sijainen kurssi C-ohjelmointi suoritetuksi");
        yhteys.suoritaPaivitys(lisaaKurssi6);
        
        
        //4. Lisää ryhmiä ja ryhmän opettajahenkilökuntaa
        String lisaaRyhma = "INSERT INTO opetus VALUES ('581260-4', 'K', 2005, 'A', 1, 14, 11, 'K', 'OH', null, null, '10.01.2005', '30.05.2005', 6, null, null)";
        // Both staff inserts use the same column layout; they differ in group number (14 or 5),
        // the htunnus value and the two-letter role code, OH or AS.
        String lisaaHenkilokuntalainen = "INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 14, 'OHJAAJA_A', 'OH', '10.01.2005', '30.05.2005',48, null, 4, 2.5, 'T')";
        String lisaaHenkilokuntalinenvalmiiseenRyhmaan = "INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 5, 'ASIAKAS_K', 'AS', '10.01.2005', '30.05.2005',48, null, 4, 2.5, 'T')";
        
        // a0 and a1 together replace the htunnus of group 10: the old row is deleted by key, then
        // a new full row is inserted. peruPaivitys swaps the two htunnus values back.
        String a0 = "DELETE FROM opetustehtavan_hoito WHERE kurssikoodi='581260-4' AND ryhma_nro=10 AND htunnus='HOITAJA_H' AND lukukausi=? AND lukuvuosi=?";
        String a1 = "INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 10, 'VAIHTAJA_P', 'OH', '10.01.2005', '30.05.2005',48, null, 4, 2.5, 'T')";
        
        String b1 = "DELETE FROM opetustehtavan_hoito WHERE kurssikoodi='581260-4' AND ryhma_nro=8 AND htunnus='TILAAJA_T' AND lukukausi=? AND lukuvuosi=?";
        
        String c1 = "DELETE FROM opetustehtavan_hoito WHERE kurssikoodi='581260-4' AND ryhma_nro=6 AND htunnus='TUNTEMATO_T' AND lukukausi=? AND lukuvuosi=?";
        String c2 = "INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 6, 'MALLIKAS_M', 'AS', '10.01.2005', '30.05.2005',48, null, 4, 2.5, 'T')";
        
        System.out.println("Lisätään ilmoon kevään 2005 ohjelmistuotantokurssille uusi ryhmä (numero 14).");
        // The opetus row for group 14 is written before its staff row, and peruPaivitys removes
        // them in the opposite order.
        yhteys.suoritaPaivitys(lisaaRyhma);
        System.out.println("Lisätään ryhmälle numero 14 ohjaajaksi Anna Ohjaaja");
        yhteys.suoritaPaivitys(lisaaHenkilokuntalainen);
        
        System.out.println("Lisätään ryhmälle numero 5 asiakkaaksi Kaarlo Asiakas");
        yhteys.suoritaPaivitys(lisaaHenkilokuntalinenvalmiiseenRyhmaan);
        
        
        System.out.println("Vaihdetaan ryhmä 10:n ohjaajaksi Heikki Hoitajan tilalle Paavo Vaihtaja");
        // The delete runs before the insert, so group 10 never has both htunnus values at once. If
        // the delete matches nothing, the insert still runs.
        yhteys.suoritaPaivitys(a0, "" + LUKUKAUSI, LUKUVUOSI);
        yhteys.suoritaPaivitys(a1);
        
        System.out.println("Poistetaan ryhmä 8:n asiakas Timo Tilaaja");
        // Group 8 loses its row with no replacement; peruPaivitys reinserts it as a full literal
        // row.
        yhteys.suoritaPaivitys(b1, "" + LUKUKAUSI, LUKUVUOSI);
        
        
        System.out.println("Vaihdetaan ryhmä 6 asiakas Tuomas Tuntemattomasta Mikko Mallikkaaksi");
        // Same delete-then-insert swap as for group 10, applied to group 6 with the AS role.
        yhteys.suoritaPaivitys(c1, "" + LUKUKAUSI, LUKUVUOSI);
        yhteys.suoritaPaivitys(c2);
        
        
    }
    
    //perutaan edelliset
    public void peruPaivitys() throws SQLException {
        
        // Reverses paivita step by step. The deletes match on the same keys that paivita inserted,
        // so on rows that are not there they match nothing.
        System.out.println("PERUTAAN TIETOKANNAN PÄIVITYS");
        
        //ilmovastaukset
        String peru3 = "DELETE FROM ilmovastaus WHERE kurssikoodi='581260-4' AND kysymys_nro=2 AND hetu='0101010001' AND lukuvuosi=2005 AND lukukausi='K'";
        String peru4 = "DELETE FROM ilmovastaus WHERE kurssikoodi='581260-4' AND kysymys_nro=3 AND hetu='0101010001' AND lukuvuosi=2005 AND lukukausi='K'";
        String peru5 = "DELETE FROM ilmovastaus WHERE kurssikoodi='581260-4' AND kysymys_nro=4 AND hetu='0101010001' AND lukuvuosi=2005 AND lukukausi='K'";
        String peru6 = "DELETE FROM ilmovastaus WHERE kurssikoodi='581260-4' AND kysymys_nro=5 AND hetu='0101010001' AND lukuvuosi=2005 AND lukukausi='K'";
        String peru7 = "DELETE FROM ilmovastaus WHERE kurssikoodi='581260-4' AND kysymys_nro=6 AND hetu='0101010001' AND lukuvuosi=2005 AND lukukausi='K'";
        String peru8 = "DELETE FROM ilmovastaus WHERE kurssikoodi='581260-4' AND kysymys_nro=7 AND hetu='0101010001' AND lukuvuosi=2005 AND lukukausi='K'";
        String peru9 = "DELETE FROM ilmovastaus WHERE kurssikoodi='581260-4' AND kysymys_nro=8 AND hetu='0101010001' AND lukuvuosi=2005 AND lukukausi='K'";
        
        //1.Poistetaan opiskelijat kurssilta
        String peru1 = "DELETE FROM osallistuminen WHERE hetu='0101010001' AND kurssikoodi='581260-4' AND lukukausi='K' AND lukuvuosi=2005";
        String peru2 = "DELETE FROM osallistuminen WHERE hetu='0101010002' AND kurssikoodi='581260-4' AND lukukausi='K' AND lukuvuosi=2005";
        
        System.out.println("Poistetaan Matti Meikäläiseltä ilmovastaukset.");
        // The answer rows are deleted before the participation rows (peru1, peru2), the reverse of
        // the order in which paivita added them.
        yhteys.suoritaPaivitys(peru3);
        yhteys.suoritaPaivitys(peru4);
        yhteys.suoritaPaivitys(peru5);
        yhteys.suoritaPaivitys(peru6);
        yhteys.suoritaPaivitys(peru7);
        yhteys.suoritaPaivitys(peru8);
        yhteys.suoritaPaivitys(peru9);
        
        System.out.println("Poistetaan opiskelija Matti Meikäläinen kevään 2005 ohjelmistotuotantoprojekti-kurssilta");
        // peru1 and peru2 remove the two inserted osallistuminen rows outright, rather than
        // flagging them as paivita does for cancellations.
        yhteys.suoritaPaivitys(peru1);
        System.out.println("Poistetaan opiskelija Teppo Testaaja kevään 2005 ohjelmistotuotantoprojekti-kurssilta");
        yhteys.suoritaPaivitys(peru2);
        
        //2.Palautetaan opiskelijat kurssille
        String lisaaKurssille1 = "UPDATE osallistuminen SET voimassa='K' WHERE hetu='0101010003' and kurssikoodi='581260-4' AND lukukausi=? AND lukuvuosi=?";
        String lisaaKurssille2 = "UPDATE osallistuminen SET voimassa='K' WHERE hetu='0101010004' and kurssikoodi='581260-4' AND lukukausi=? AND lukuvuosi=?";
        
        System.out.println("Palautetaan opiskelija Pekka Esimerkki ilmoittautuneeksi kurssille.");
        // Sets voimassa back to 'K' for the two hetu values that paivita set to 'E', binding the
        // semester and year the same way paivita did.
        yhteys.suoritaPaivitys(lisaaKurssille1, "" + LUKUKAUSI, LUKUVUOSI);
        System.out.println("Palautetaan opiskelija Kalle Kokeilija ilmoittautuneeksi kurssille.");
        yhteys.suoritaPaivitys(lisaaKurssille2, "" + LUKUKAUSI, LUKUVUOSI);
        
        //3.poistetaan suorituksia
        String poistaKurssi1 = "DELETE FROM suoritukset WHERE tunnus='oopiskel' AND kurssikoodi='581259-4'";
        String poistaKurssi2 = "DELETE FROM suoritukset WHERE tunnus='oopiskel' AND kurssikoodi='58161-5'";
        String poistaKurssi3 = "DELETE FROM suoritukset WHERE tunnus='oopiskel' AND kurssikoodi='58162-2'";
        String poistaKurssi4 = "DELETE FROM suoritukset WHERE tunnus='llukija' AND kurssikoodi='581336-0'";
        String poistaKurssi5 = "DELETE FROM suoritukset WHERE tunnus='ssijaine' AND kurssikoodi='581259-4'";
        String poistaKurssi6 = "DELETE FROM suoritukset WHERE tunnus='ssijaine' AND kurssikoodi='58127-1'";
        
        System.out.println("Poistetaan opiskelijalta Olli Opiskelija kurssin Ohjelmistotuotanto suoritusmerkintä");
        // Each delete matches only tunnus and kurssikoodi, with no date. Any other completion row
        // for the same pair is removed along with the one paivita added.
        yhteys.suoritaPaivitys(poistaKurssi1);
        
        System.out.println("Poistetaan opiskelijalta Olli Opiskelija kurssin Tietorakenteiden harjoitustyö suoritusmerkintä");
        yhteys.suoritaPaivitys(poistaKurssi2);
        
        System.out.println("Poistetaan opiskelijalta Olli Opiskelija kurssin Informaatiojärjestelmien harjoitustyö suoritusmerkintä");
        yhteys.suoritaPaivitys(poistaKurssi3);
        
        System.out.println("Poistetaan opiskelijalta Lauri Lukija kurssin Laskennan teoria suoritusmerkintä");
        yhteys.suoritaPaivitys(poistaKurssi4);
        
        System.out.println("Poistetaan opiskelijalta Seppo Sijainen kurssin Ohjelmistotuotanto suoritusmerkintä");
        yhteys.suoritaPaivitys(poistaKurssi5);
        
        System.out.println("Poistetaan opiskelijalta Seppo Sijainen kurssin C-ohjelmointi suoritusmerkintä");
        yhteys.suoritaPaivitys(poistaKurssi6);
        
        
        //4. Poistetaan lisätty ryhmä ja palautetaan ryhmien opettajahenkilökunta
        String poistaRyhma = "DELETE FROM opetus WHERE kurssikoodi='581260-4' AND ryhma_nro=14 AND lukukausi=? AND lukuvuosi=?";
        // Deletes the staff rows first, including group 14's, and only then the group 14 opetus
        // row itself, the reverse of the insertion in paivita.
        String poistaHenkilokuntalainen = "DELETE FROM opetustehtavan_hoito WHERE kurssikoodi='581260-4' AND ryhma_nro=14 AND htunnus='OHJAAJA_A' AND lukukausi=? AND lukuvuosi=?";
        String poistaHenkilokuntalainenRyhmasta = "DELETE FROM opetustehtavan_hoito WHERE kurssikoodi='581260-4' AND ryhma_nro=5 AND htunnus='ASIAKAS_K' AND lukukausi=? AND lukuvuosi=?";
        
        String a0 = "DELETE FROM opetustehtavan_hoito WHERE kurssikoodi='581260-4' AND ryhma_nro=10 AND htunnus='VAIHTAJA_P' AND lukukausi=? AND lukuvuosi=?";
        String a1 = "INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 10, 'HOITAJA_H', 'OH', '10.01.2005', '30.05.2005',48, null, 4, 2.5, 'T')";
        
        String b1 = "INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 8, 'TILAAJA_T', 'AS', '10.01.2005', '30.05.2005',48, null, 4, 2.5, 'T')";
        
        String c1 = "DELETE FROM opetustehtavan_hoito WHERE kurssikoodi='581260-4' AND ryhma_nro=6 AND htunnus='MALLIKAS_M' AND lukukausi=? AND lukuvuosi=?";
        String c2 = "INSERT INTO opetustehtavan_hoito VALUES ('581260-4', 'K', 2005, 'A', 1, 6, 'TUNTEMATO_T', 'AS', '10.01.2005', '30.05.2005',48, null, 4, 2.5, 'T')";
        
        System.out.println("Poistaa Anna Ohjaajan ryhmän 14 ohjaajan virasta.");
        // The staff rows added to groups 14 and 5 are removed by course, group, htunnus, semester
        // and year.
        yhteys.suoritaPaivitys(poistaHenkilokuntalainen, "" + LUKUKAUSI, LUKUVUOSI);
        System.out.println("Poistaa Kaarlo Asiakkaan ryhmän 5 asiakkaan virasta.");
        yhteys.suoritaPaivitys(poistaHenkilokuntalainenRyhmasta, "" + LUKUKAUSI, LUKUVUOSI);
        System.out.println("Poistaa ryhmän 14 kevään 2005 ohjelmistotuotantoprojekti-kurssilta.");
        // Group 14 is deleted last in this block, once no staff row for it remains from paivita.
        yhteys.suoritaPaivitys(poistaRyhma, "" + LUKUKAUSI, LUKUVUOSI);
        
        System.out.println("Vaihdetaan ryhmä 10:n ohjaajaksi Paavo Vaihtaja tilalle Heikki Hoitajan (alkutila)");
        // The reverse swap for group 10: the htunnus added by paivita is deleted and the former
        // one is inserted again. The inserted values are literals, so the restored row matches the
        // removed one only as far as these literals match it.
        yhteys.suoritaPaivitys(a0, "" + LUKUKAUSI, LUKUVUOSI);
        yhteys.suoritaPaivitys(a1);
        
        System.out.println("Lisätään Timo Tilaaja takaisin ryhmän 8 asiakkaaksi");
        // Puts back the group 8 row that paivita deleted; running this twice would try to insert
        // the same row twice.
        yhteys.suoritaPaivitys(b1);
        
        
        System.out.println("Vaihdetaan ryhmä 6 asiakas Mikko Mallikkaasta Tuomas Tuntemattomaksi (alkutila)");
        yhteys.suoritaPaivitys(c1, "" + LUKUKAUSI, LUKUVUOSI);
        yhteys.suoritaPaivitys(c2);
    }
    
    
    /**
     * muodostaa perustietojen lisäyslauseet, ajamatta niitä tietokantaan
     **/
    public void lisaaOpinnot() throws SQLException {
        
        System.out.println("kantaa puukotetaan");
        
        // The nine course codes; the nested loop below pairs every student with every one of them.
        String[] koodi = new String[9];
        koodi[0] = "581331-5";
        koodi[1] = "58161-5";
        koodi[2] = "581305-6";
        koodi[3] = "58069-8";
        koodi[4] = "58038-4";
        koodi[5] = "58162-2";
        koodi[6] = "581336-0";
        koodi[7] = "581332-8";
        koodi[8] = "581259-4";
                
        // tunnus and numero are parallel arrays of 47 entries, and index i of one belongs with
        // index i of the other. Their lengths must stay equal, because the loop bound comes from
        // tunnus alone.
        String[] tunnus = new String[47];
        String[] numero = new String[47];
        
        tunnus[0]  = "opisk00";    numero[0]  = "019000000";
        tunnus[1]  = "opisk01";    numero[1]  = "019000001";
        tunnus[2]  = "opisk02";    numero[2]  = "019000002";
        tunnus[3]  = "opisk03";    numero[3]  = "019000003";
        tunnus[4]  = "opisk04";    numero[4]  = "019000004";
        tunnus[5]  = "opisk05";    numero[5]  = "019000005";
        tunnus[6]  = "opisk06";    numero[6]  = "019000006";
        tunnus[7]  = "opisk07";    numero[7]  = "019000007";
        tunnus[8]  = "opisk08";    numero[8]  = "019000008";
        tunnus[9]  = "opisk09";    numero[9]  = "019000009";
        tunnus[10] = "opisk10";    numero[10] = "019000010";
        tunnus[11] = "opisk11";    numero[11] = "019000011";
        tunnus[12] = "opisk12";    numero[12] = "019000012";
        tunnus[13] = "opisk13";    numero[13] = "019000013";
        tunnus[14] = "ssijaine";   numero[14] = "019000014";
        tunnus[15] = "opisk15";    numero[15] = "019000015";
        tunnus[16] = "opisk16";    numero[16] = "019000016";
        tunnus[17] = "opisk17";    numero[17] = "019000017";
        tunnus[18] = "opisk18";    numero[18] = "019000018";
        tunnus[19] = "opisk19";    numero[19] = "019000019";
    	tunnus[20] = "llukija";    numero[20] = "019000020";
        tunnus[21] = "opisk21";    numero[21] = "019000021";
        tunnus[22] = "opisk22";    numero[22] = "019000022";
        tunnus[23] = "opisk23";    numero[23] = "019000023";
        tunnus[24] = "opisk24";    numero[24] = "019000024";
        tunnus[25] = "opisk25";    numero[25] = "019000025";
        tunnus[26] = "opisk26";    numero[26] = "019000026";
        tunnus[27] = "opisk27";    numero[27] = "019000027";
        tunnus[28] = "opisk28";    numero[28] = "019000028";
        tunnus[29] = "opisk29";    numero[29] = "019000029";
        tunnus[30] = "opisk30";    numero[30] = "019000030";
        tunnus[31] = "opisk31";    numero[31] = "019000031";
        tunnus[32] = "opisk32";    numero[32] = "019000032";
        tunnus[33] = "opisk33";    numero[33] = "019000033";
        tunnus[34] = "opisk34";    numero[34] = "019000034";
        tunnus[35] = "opisk35";    numero[35] = "019000035";
        tunnus[36] = "opisk36";    numero[36] = "019000036";
        tunnus[37] = "pesimerk";   numero[37] = "019000037";
        tunnus[38] = "opisk38";    numero[38] = "019000038";
        tunnus[39] = "opisk39";    numero[39] = "019000039";
        tunnus[40] = "opisk40";    numero[40] = "019000040";
        tunnus[41] = "opisk41";    numero[41] = "019000041";
        tunnus[42] = "opisk42";    numero[42] = "019000042";
        tunnus[43] = "kkokeili";   numero[43] = "019000043";
        tunnus[44] = "oopiskel";   numero[44] = "019000044";
        tunnus[45] = "opisk45";    numero[45] = "019000045";
        tunnus[46] = "opisk46";    numero[46] = "019000046";
        
        // For each of the 47 students one desm_henkilo statement is built, and for each course one
        // suoritukset statement, 47 × 9 = 423 in all. The strings are made by concatenation, with
        // values quoted inline.
        for (int i = 0; i<tunnus.length; i++) {

            String sql = "INSERT INTO desm_henkilo VALUES ('"+tunnus[i]+"', '"+numero[i]+"')";
            // Each sql2 uses the same fixed '?' literal, date and trailing numbers; only the
            // tunnus and kurssikoodi vary between rows.
            for (int j = 0; j<koodi.length; j++) {
                String sql2 = "INSERT INTO suoritukset VALUES ('"+tunnus[i]+"', '"+koodi[j]+"', '?', '22.04.2005', 1, 0, 0)";
            }

        }


    }
    
    
    /**
     * Expects the mode, then the username, then the password. The connection is built before the
     * mode is checked, so an unknown mode still opens it and then does nothing.
     */
    public static void main(String [] args) {
        
        // Fewer than three arguments prints the usage line only, and no connection is attempted.
        if (args.length>=3) {
            
            try {
                System.out.println("Puukotetaan kantaa");
                System.out.println();
                // args[1] and args[2] become the database username and password for the
                // connection.
                Puukottaja jason = new Puukottaja(args[1], args[2]);
                
                // Mode strings are compared exactly and case-sensitively: "perus" runs
                // lisaaOpinnot, "paivita" runs paivita and "peru" runs peruPaivitys.
                if ( (args[0]).equals("perus") ) {
                    jason.lisaaOpinnot();
                }
                
                else if ( (args[0]).equals("paivita") ) {
                    jason.paivita();
                }
                
                else if ( (args[0]).equals("peru") ) {
                    jason.peruPaivitys();
                }
            }
            catch(SQLException e){
                // Any SQLException from the constructor or the chosen mode lands here: the message
                // and the exception are printed, and the process exits with a nonzero status.
                System.out.println("Voihan kusi.");
                System.out.println(e);
                System.exit(666);
            }
        }
        
        else {
            // Printed whenever fewer than three arguments are given; it names the three accepted
            // modes and the order of the arguments.
            System.out.println("args: [perus/paivita/peru] [username] [password]");
        }
        
    }
    
}
