/*
 * Reads a course's questions and students' answers from the database through Tietokantakyselija
 * and builds them into the Kurssi. The course properties map each database question number to one
 * or more consecutive ilpo question numbers through keys of the form kysymys.N.kannassa.
 * parsiKysymykset must run before parsiVastaukset, because answers are matched against questions
 * already added to the course. Answers that match no option are collected as VirheellinenVastaus
 * entries. kayLapiVirheelliset later asks on the console for a replacement for each entry and
 * drops the ones that were answered.
 */
package fi.alrezo.cs.ilpo.db;

import fi.alrezo.cs.ilpo.Kurssi;
import fi.alrezo.cs.ilpo.Kysymys;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.Vapaakysymys;
import fi.alrezo.cs.ilpo.Vapaavastaus;
import fi.alrezo.cs.ilpo.Vastausvaihtoehto;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Scanner;

public class Parseri {

    private Kurssi kurssi;

    private Tietokantakyselija kyselija;

    private Properties properties;

    /**
     * Unmatched answers collected by parsiVastaukset. kayLapiVirheelliset removes the ones it
     * resolves, and entries skipped with a blank line stay in the list.
     */
    private LinkedList<VirheellinenVastaus> virheellisetVastaukset;

    public Parseri(Tietokantakyselija kyselija, Kurssi kurssi, Properties properties) {
        this.kurssi = kurssi;
        this.properties = properties;
        this.kyselija = kyselija;

        virheellisetVastaukset = new LinkedList<VirheellinenVastaus>();
    }

    /**
     * Hakee properties-tiedostosta pienimmän ilpon kysymysnumeron, jota
     * vastaa annettu kannan kysymysnumero.
     * 
     * @param kantanumero
     * @return ilponumero, tai -1 jos vastaavaa ei löydy
     */

    private int annaIlponumero(int kantanumero) {
        // Scans every property name and keeps the smallest match, so enumeration order does not
        // matter; -1 means no match has been seen yet. Example: with kysymys.4.kannassa=12 and
        // kysymys.3.kannassa=12, database number 12 gives 3.
        int ilponro = -1;

        Enumeration e = properties.propertyNames();

        while (e.hasMoreElements()) {
            String property = e.nextElement() + "";

            if (property.matches("kysymys.[0-9]+.kannassa")) {
                String kannannro = properties.getProperty(property);
                // The value must be an integer apart from surrounding spaces, otherwise new
                // Integer throws NumberFormatException, which reaches the caller.
                int propkantanro = new Integer(kannannro.trim()).intValue();
                if (propkantanro == kantanumero) {
                    // The text between the first and second dot is the ilpo number, so
                    // kysymys.3.kannassa gives 3.
                    String[] splitti = property.split("\\.");
                    int uusiIlponro = new Integer(splitti[1]).intValue();
                    if (ilponro == -1) {
                        ilponro = uusiIlponro;
                        continue;
                    }
                    if (uusiIlponro < ilponro) {
                        ilponro = uusiIlponro;
                    }
                }
            }
        }
        return ilponro;
    }

    /**
     * Reads every question row of the course. A radio question becomes one Kysymys. Any other type
     * becomes either one Vapaakysymys or a run of consecutive non-radio Kysymys objects, depending
     * on the properties.
     */
    public void parsiKysymykset() throws SQLException {
        ResultSet rs = kyselija.noudaKurssinKysymykset();

        while (rs.next()) {
            int knro = rs.getInt("kysymys_nro");
            String lyh = rs.getString("lyhenne");
            // Kysymyksen tekstiä ei käytetä, lyhenne riittää
            String kysymys = rs.getString("kysymys");
            String tyyppi = rs.getString("kysymystyyppi");
            String vaihtikset = rs.getString("vaihtoehdot");

            if (tyyppi.equals("radio")) {
                // Radiokysymykseksi tunnistus
                Kysymys k = null;
                k = new Kysymys(lyh, annaIlponumero(knro), true);
                kurssi.lisaaKysymys(k);

                // The database option list is comma-separated, and option i gets the text i+1 as
                // its number. Example: "a, b, c" gives a=1, b=2, c=3 after trimming.
                String[] vaihtoehdot = vaihtikset.split(",");

                for (int i = 0; i < vaihtoehdot.length; i++) {
                    vaihtoehdot[i] = vaihtoehdot[i].trim();
                    new Vastausvaihtoehto(vaihtoehdot[i], (i + 1) + "", k);
                }
            } else {
                // Käytetään properties-tiedostoa kertomaan, jos kyseessä on
                // vapaakysymys

                int ilponro = annaIlponumero(knro);
                // A question that the course file does not map has no ilpo number and is left out.
                if (ilponro == -1) {
                    continue;
                }

                // Without a vv.1 key for the first mapped ilpo number, the question takes
                // free-text answers.
                if (properties.get("kysymys." + ilponro + ".vv.1") == null) {
                    Vapaakysymys v = new Vapaakysymys(lyh, ilponro);
                    kurssi.lisaaVapaakysymys(v);
                    continue;
                }
                // Kannan kysymys voi jakautua useaksi peräkkäiseksi ilpon
                // kysymykseksi

                while ((properties.get("kysymys." + ilponro + ".kannassa") + "").equals(knro + "")) {

                    // Preferenssi lisätään kuvauksen eteen, jos se on annettu
                    String kuvaus = lyh;
                    String pref = properties.getProperty("kysymys." + ilponro + ".preferenssi");
                    if (pref != null) {
                        kuvaus = pref + ". " + kuvaus;
                    }

                    // One Kysymys is made for each consecutive ilpo number whose kannassa value
                    // equals knro as text. The loop compares the untrimmed property text, and a
                    // missing key yields the text "null", which ends the loop. Example: knro 12
                    // mapped by kysymys.3 and kysymys.4 gives questions 3 and 4, each with its own
                    // options.
                    Kysymys k = new Kysymys(kuvaus, ilponro, false);

                    kurssi.lisaaKysymys(k);

                    int vastausvaiht = 1;
                    Object vv = properties.get("kysymys." + ilponro + ".vv." + vastausvaiht);

                    // Options are read from vv.1 upward and stop at the first missing number, so
                    // keys vv.1 and vv.3 give only option 1.
                    while (vv != null) {
                        new Vastausvaihtoehto(vv + "", vastausvaiht + "", k);
                        vastausvaiht++;
                        vv = properties.get("kysymys." + ilponro + ".vv." + vastausvaiht);
                    }
                    // Moves to the next ilpo number; the loop condition then decides whether it
                    // still belongs to this database question.
                    ilponro++;
                }
            }
        }
    }

    /**
     * Lukee opiskelijan ilmo-vastaukset kannasta ja liittää ne opiskelijaan.
     * Vastaukset, joita ei voida tulkita, kerätään myöhemmin käsiteltäviksi.
     * 
     * @param opiskelija
     * @throws SQLException
     */

    public void parsiVastaukset(Opiskelija opiskelija) throws SQLException {
        ResultSet rs = kyselija.noudaOpiskelijanIlmoVastaukset(opiskelija.annaHetu());

        while (rs.next()) {
            int kysymys_nro = rs.getInt("kysymys_nro");
            String vastaus = rs.getString("vastaus");

            // ensimmainenIlponumero keeps the starting number, because ilponumero advances in the
            // multi-part loop and an error record must point at the first question.
            int ilponumero = annaIlponumero(kysymys_nro);
            int ensimmainenIlponumero = ilponumero;

            Kysymys kysymys = null;
            Vapaakysymys vapaakysymys = null;
            // A number that has a Kysymys is treated as a choice question, and the free question
            // is looked up only when there is none, so at most one of the two is non-null.
            if (kurssi.annaKysymys(ilponumero) != null) {
                kysymys = kurssi.annaKysymys(ilponumero);
            } else {
                vapaakysymys = kurssi.annaVapaakysymys(ilponumero);
            }

            if (kysymys != null) {

                if (kysymys.onkoRadioKysymys()) {
                    // A radio answer is matched whole against the options; an unmatched answer is
                    // recorded instead of added.
                    Vastausvaihtoehto vv = kysymys.annaVastausvaihtoehto(vastaus);
                    if (vv == null) {
                        virheellisetVastaukset.add(new VirheellinenVastaus(opiskelija, ensimmainenIlponumero,
                                vastaus, kysymys_nro));
                    } else {
                        opiskelija.lisaaVastausvaihtoehto(vv);
                    }
                } else {
                    // Moniosainen vastaus: osat erotellaan pilkuilla tai
                    // pisteillä
                    String kokovastaus = vastaus;
                    // Example: "2.3" becomes "2,3", and "2., 3" becomes "2,, 3" and then "2, 3";
                    // after splitting and trimming, both give the parts 2 and 3.
                    vastaus = vastaus.replace(".", ",");
                    vastaus = vastaus.replace(",,", ",");

                    String[] vastaukset = vastaus.split(",");
                    int vastausIndeksi = 0;

                    for (int i = 0; i < vastaukset.length; i++) {

                        vastaukset[i] = vastaukset[i].trim();
                    }

                    // vi indexes the answer parts while ilponumero walks the consecutive ilpo
                    // questions. vvt records the options added so far for this answer so that they
                    // can be undone.
                    int vi = 0;
                    ArrayList<Vastausvaihtoehto> vvt = new ArrayList<Vastausvaihtoehto>();

                    // Part vi goes to ilpo question ilponumero for as long as that number maps to
                    // the same database question. For example, parts 2 and 3 of database question
                    // 12 go to questions 3 and 4. Surplus parts are ignored.
                    while ((properties.get("kysymys." + ilponumero + ".kannassa") + "").equals(kysymys_nro + "")) {
                        kysymys = kurssi.annaKysymys(ilponumero);

                        // Puuttuvaa vastauksen osaa ei lisätä

                        if (vastaukset.length > vi) {

                            Vastausvaihtoehto vv = kysymys.annaVastausvaihtoehto(vastaukset[vi]);

                            if (vv == null) {
                                // Perutaan jo lisätyt osavastaukset

                                for (int j = 0; j < vvt.size(); j++) {
                                    // Both sides of each earlier link are removed, so the student
                                    // keeps none of this answer's parts.
                                    opiskelija.poistaVastausvaihtoehto(vvt.get(j));
                                    vvt.get(j).poistaVastannutOpiskelija(opiskelija);
                                }

                                // Virheellinen vastaus talteen myöhempää
                                // käsittelyä varten

                                VirheellinenVastaus vast = new VirheellinenVastaus(opiskelija, ensimmainenIlponumero,
                                        kokovastaus, kysymys_nro);
                                // The stored text is the answer before normalisation, so the
                                // console review shows what the student actually wrote.
                                virheellisetVastaukset.add(vast);

                                // Stops at the first bad part; later parts are not tried.
                                break;
                            } else {

                                opiskelija.lisaaVastausvaihtoehto(vv);
                                vvt.add(vv);
                            }
                        }
                        vi++;
                        ilponumero++;
                    }
                }
            }
            // vastaus is changed only in the multi-part branch, which runs only when a Kysymys was
            // found, so a free answer keeps the text exactly as read.
            if (vapaakysymys != null) {
                Vapaavastaus vv = new Vapaavastaus(vapaakysymys, vastaus);
                opiskelija.lisaaVapaavastaus(vv);
            }

        }
    }

    /**
     * Prints to standard output the student's name, the question text, the allowed options from
     * vastausvaihtoehdot and the rejected answer.
     */
    private void virheilmoitus(Kysymys kys, Opiskelija op, String vastaus) {
        String ilmoitus = "\nOpiskelijan " + op.annaNimi() + " ";
        ilmoitus += "vastausta kysymykseen \"" + kys.annaKysymys() + "\" ei voitu parsia.\n";
        ilmoitus += "\nSallitut vastausvaihtoehdot ovat: \n" + kys.vastausvaihtoehdot();
        ilmoitus += "\nVastattu kuitenkin:\n\"" + vastaus + "\"";
        System.out.println(ilmoitus);
    }

    /**
     * For each collected error, prints the allowed options and reads a replacement line from
     * standard input. A non-blank line is split into parts, the parts are assigned to consecutive
     * questions as in parsiVastaukset, and the entry is marked for removal. A blank line leaves
     * the entry in the list.
     */
    public void kayLapiVirheelliset() {
        Scanner sc = new Scanner(System.in);
        for (VirheellinenVastaus v : virheellisetVastaukset) {
            int kysnro = v.annaEnsimmainenKysNro();

            // The message uses the first ilpo question of the answer, so for a multi-part answer
            // only that question's options are printed.
            Kysymys kysymys = kurssi.annaKysymys(kysnro);

            Opiskelija vastannut = v.annaVastannut();

            String vastaus = v.annaVaaraVastaus();

            int kysNroKannassa = v.annaKysNroKannassa();

            virheilmoitus(kysymys, vastannut, vastaus);
            System.out.println("\n\nSyötä uusi vastaus (tyhjä rivi jättää parsimisen väliin):");

            // If standard input ends, nextLine throws NoSuchElementException and the review stops.
            String uusiVastaus = sc.nextLine();
            uusiVastaus = uusiVastaus.trim();
            if (!uusiVastaus.equals("")) {

                // Parts are split only on commas here; dots are not turned into commas as they are
                // in parsiVastaukset.
                String[] vastaukset = uusiVastaus.split(",");
                int vastausIndeksi = 0;

                for (int i = 0; i < vastaukset.length; i++) {
                    vastaukset[i] = vastaukset[i].trim();
                }

                int vi = 0;
                ArrayList<Vastausvaihtoehto> vvt = new ArrayList<Vastausvaihtoehto>();

                // Each part goes to the next consecutive ilpo question while that question still
                // maps to the same database number.
                while ((properties.get("kysymys." + kysnro + ".kannassa") + "").equals(kysNroKannassa + "")) {
                    kysymys = kurssi.annaKysymys(kysnro);
                    // Puuttuvaa tai tuntematonta vastauksen osaa ei lisätä

                    if (vastaukset.length > vi) {

                        Vastausvaihtoehto vv = kysymys.annaVastausvaihtoehto(vastaukset[vi]);

                        // Unlike in parsiVastaukset, an unmatched part is skipped while the other
                        // parts are still added, and nothing is rolled back.
                        if (vv != null) {
                            vastannut.lisaaVastausvaihtoehto(vv);
                            vvt.add(vv);
                        }
                    }
                    vi++;
                    kysnro++;
                }

                // Marking instead of removing avoids changing the list during the for-each loop,
                // which would throw ConcurrentModificationException.
                v.merkitsePoistettavaksi();
            }
        }

        // Marked entries are removed through the iterator's own remove, which is allowed during
        // iteration.
        ListIterator<VirheellinenVastaus> i = virheellisetVastaukset.listIterator();

        while (i.hasNext()) {
            VirheellinenVastaus v = i.next();
            if (v.onkoPoistettava()) {
                i.remove();
            }
        }

    }

    /**
     * Holds one unmatched answer: who gave it, the first ilpo question it maps to, the original
     * text, the database question number, and a flag set once the console review has answered it.
     */
    private class VirheellinenVastaus {
        private Opiskelija vastannut;
        private int ensimmainenKysNro;
        private int kysNroKannassa;
        private String vaaraVastaus;
        boolean poistettava;

        /**
         * The constructor takes the answer text before the database number, unlike the field
         * order, and callers pass them in this order.
         */
        public VirheellinenVastaus(Opiskelija vastannut, int ensimmainenKysNro, String vaaraVastaus,
                int kysNroKannassa) {
            this.vastannut = vastannut;
            this.ensimmainenKysNro = ensimmainenKysNro;
            this.vaaraVastaus = vaaraVastaus;
            this.kysNroKannassa = kysNroKannassa;
            poistettava = false;
        }

        public int annaEnsimmainenKysNro() {
            return ensimmainenKysNro;
        }

        public Opiskelija annaVastannut() {
            return vastannut;
        }

        public String annaVaaraVastaus() {
            return vaaraVastaus;
        }

        public int annaKysNroKannassa() {
            return kysNroKannassa;
        }

        public void merkitsePoistettavaksi() {
            poistettava = true;
        }

        public boolean onkoPoistettava() {
            return poistettava;
        }
    }

    /**
     * Command-line run that needs a username and a password. It loads the course properties file,
     * connects to the database, parses the questions and then every student's answers. It does not
     * call kayLapiVirheelliset.
     */
    public static void main(String[] args) throws SQLException {
        if (args.length >= 2) {

            String ktunnus = args[0];
            String salis = args[1];

            Properties kp = null;
            FileInputStream kurssitiedosto = null;

            try {
                kp = new Properties();
                // The path is relative to the working directory.
                kurssitiedosto = new FileInputStream("../kurssit/tiki2.kurssi");
                kp.load(kurssitiedosto);
            } catch (FileNotFoundException e) {
                System.out.println("tiki2.kurssia ei löytynyt");
                // Execution stops here, and likewise after an IOException, so partly loaded
                // properties are never used.
                System.exit(0);
            } catch (IOException e) {
                System.out.println("i/o-ongelma");
                System.exit(0);
            } finally {
                // The stream is closed whether or not loading succeeded, and a failure to close is
                // ignored.
                if (kurssitiedosto != null) {
                    try {
                        kurssitiedosto.close();
                    } catch (IOException e) {
                    }
                }
            }

            Tietokantayhteys ty = new Tietokantayhteys("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin",
                    "db.example", "1522", "tkta", ktunnus, salis);

            // Each of these keys must be present, otherwise trim on the null result throws
            // NullPointerException.
            String nimi = kp.getProperty("nimi");
            nimi = nimi.trim();
            String kurssikoodi = kp.getProperty("koodi");
            kurssikoodi = kurssikoodi.trim();
            String lv = kp.getProperty("lukuvuosi");
            int lukuvuosi = new Integer(lv.trim()).intValue();
            String lk = kp.getProperty("lukukausi");
            lk = lk.trim();

            // Only the first character of lukukausi is kept; an empty value throws
            // StringIndexOutOfBoundsException.
            char lukukausi = lk.charAt(0);

            String kj = kp.getProperty("lukuvuosi");
            int koepaiva = new Integer(kj.trim()).intValue();

            Kurssi kurssi = new Kurssi(ty, kp);

            Tietokantakyselija tkk = new Tietokantakyselija(kurssi, ty);

            Parseri uusiParseri = new Parseri(tkk, kurssi, kp);
            // Questions must be parsed before answers, because parsiVastaukset looks them up in
            // kurssi.
            uusiParseri.parsiKysymykset();

            Collection<Opiskelija> opiskelijat = kurssi.annaOpiskelijat();
            Iterator<Opiskelija> i = opiskelijat.iterator();

            while (i.hasNext()) {
                Opiskelija o = i.next();
                uusiParseri.parsiVastaukset(o);
            }

            System.out.println("Ohjelma on valmis.");

        } else
            System.out.println("args: [username] [password]");
    }


}
