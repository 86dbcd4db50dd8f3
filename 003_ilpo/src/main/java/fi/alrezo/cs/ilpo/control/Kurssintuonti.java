/*
 * Replaces the program's current course with one built from a properties file the user picks. When
 * a button fires, the user first confirms if a course is already loaded, then chooses a file in a
 * KurssinTuontiikkuna dialog. The file is read into a Properties object, which is stored globally
 * through Ilpo and then read back to construct a Kurssi over the shared Tietokantayhteys. The old
 * course is torn down only after that construction succeeds. The group size limits are then set,
 * and the new course is installed and initialised.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.IlpoRyhma;
import fi.alrezo.cs.ilpo.Kurssi;
import fi.alrezo.cs.ilpo.db.Tietokantayhteys;
import fi.alrezo.cs.ilpo.view.KurssinTuontiikkuna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Kurssin tuontinapin toimintaa ohjaava kuuntelija.
 */
public class Kurssintuonti implements ActionListener {
    
    private Ilpo ilpo;
    private Tietokantayhteys yhteys;
    
    /**
     * Alustaa kuuntelijan.
     * 
     * @param ilpo Ilpo-ikkuna
     * @param yhteys {@link Tietokantayhteys} luokan esiintymä, jota
     * käytetään uudelle {@link Kurssi} oliolle.
     */
    public Kurssintuonti(Ilpo ilpo, Tietokantayhteys yhteys) {
        this.ilpo = ilpo;
        this.yhteys = yhteys;
    }

    /**
     * Every early return leaves the loaded course and window untouched. This happens on a
     * cancelled confirmation, a dialog result other than 0, an unreadable file, or a non-SQL
     * construction failure.
     */
    public void actionPerformed(ActionEvent e) {
        boolean purkka = true; // Varoitetaan paskasta koodista.

        // Jos järjestelmässä on jo kurssi, varoitellaan käyttäjää ennen
        // uuden kurssin käyttöönottoa.
        if (ilpo.annaKurssi() != null
                && JOptionPane
                        .showConfirmDialog(
                                ilpo,
                                "Oletko varma? Olemassaoleva järjestely menetetään.",
                                "HUOM!", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            // The confirmation is asked only when a course exists; any answer but OK, including
            // closing the dialog, ends the import.
            return;
        }

        KurssinTuontiikkuna tuontiIkkuna = new KurssinTuontiikkuna();
        // The dialog opens over the Ilpo window, and its integer result picks the branch below.
        int tulos = tuontiIkkuna.showOpenDialog(ilpo);

        // Only a result of 0 continues; any other result ends the handler without a message.
        if (tulos == 0) {
            Properties kurssiProperties = new Properties();
            // Concatenating with an empty string turns the selected file into its path text
            // through toString.
            String tiedostonNimi = ""
                    + tuontiIkkuna.getSelectedFile();
            try {
                
                // The stream is closed after loading. If the file cannot be opened or read, the
                // import stops here.
                FileInputStream sisaan = new FileInputStream(tiedostonNimi);
                try {
                    kurssiProperties.load(sisaan);
                } finally {
                    sisaan.close();
                }
            } catch (FileNotFoundException ex) {
                // FileNotFoundException is caught before the general Exception, so a file that
                // cannot be opened gets its own message.
                JOptionPane.showMessageDialog(ilpo,
                        "Kurssin asetustiedostoa ei voitu avata.");
                return;
            } catch (Exception ex) {
                // When assertions are enabled this throws AssertionError, so the message below is
                // shown only when they are off.
                assert false; // Ei tällaista saisi tapahtua.
                JOptionPane.showMessageDialog(ilpo,
                        "Kurssin asetustiedostoa ei voitu lukea.");
                return;
            }

            // Tuontiikkuna pois käytöstä ja asetukset talteen.
            tuontiIkkuna.setEnabled(false);
            // The properties are stored globally before the course is built; the Kurssi
            // constructor receives them back through getKurssiProperties.
            Ilpo.setKurssiProperties(kurssiProperties);
            purkka = true; // Varoitetaan paskasta koodista.

            Kurssi kurssi = null;

            // The window stays behind during loading and is brought forward again on every path
            // except the SQL exit.
            ilpo.toBack(); // ikkuna taka-alalle latauksen ajaksi.
            // Ladataan kurssi ja laitetaan uudet asetukset voimaan.
            try {
                kurssi = new Kurssi(yhteys, Ilpo.getKurssiProperties());

            } catch (SQLException ex) {
                JOptionPane
                        .showMessageDialog(
                                ilpo,
                                "Nyt meni tietokantayhteys pikkasen pyllylleen "
                                        + "ja järjestelmä ei kykene toipumaan tästä "
                                        + "vakavasta ja traagisesta onnettomuudesta "
                                        + "muuten kuin sulkemalla itsensä. Haluatko ilmoittaa"
                                        + " tästä MicroSoftille?", "HUOM!",
                                JOptionPane.OK_OPTION);
                // A database failure while building the course ends the whole process after the
                // dialog is closed.
                System.exit(666);

            } catch (Exception ex) {
                // Any other failure imports nothing and keeps the course already loaded.
                assert false : "Joku kusee ja rankasti kuseekin.";
                System.out.println(ex);
                ilpo.toFront();
                JOptionPane.showMessageDialog(ilpo,
                        "Kurssin tuonti epäonnistui.");
                return;
            }

            // The old course is destroyed only after the new Kurssi exists, so a failed
            // construction never leaves the program without a course.
            if (ilpo.annaKurssi() != null) {
                ilpo.tuhoaKurssi();
            }
            // The static group size limits are set from the new course before setKurssi and
            // alustaKurssinKali run.
            IlpoRyhma.asetaKoot(kurssi.annaRyhmienMinimikoko(), kurssi
                    .annaRyhmienMaksimikoko());
            ilpo.setKurssi(kurssi);
            ilpo.alustaKurssinKali();

            ilpo.toFront();


            // A console banner reports that the import finished.
            System.out.println("");
            System.out
                    .println("*************************************************************************");
            System.out
                    .println("* Kurssin tuonti valmis.                                                *");
            System.out
                    .println("* Ohjelman pääikkunan olisi pitänyt siirtyä näytön etualalle.           *");
            System.out
                    .println("* Mikäli näin ei ole tapahtunut, olkaa hyvä ja tehkää se manuaalisesti. *");
            System.out
                    .println("* Voitte välittömästi tämän jälkeen aloittaa työskentelynne ilpolla!    *");
            System.out
                    .println("*************************************************************************");
        }
    }
}
