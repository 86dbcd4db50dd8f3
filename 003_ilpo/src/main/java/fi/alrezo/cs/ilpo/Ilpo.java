/*
 * Builds and runs the main window of a course grouping tool, and holds the static settings and
 * database connection that other classes reach through static getters. The constructor loads
 * general properties from a file, runs an authentication dialog, then builds the menus, the left
 * tabbed sort panes with a detail cell, the right group cell, a toolbar and an animation thread. A
 * course has to be given with setKurssi before alustaKurssinKali fills the views and enables the
 * course menu items. tuhoaKurssi empties the views and clears the course so the next setKurssi is
 * accepted. Selecting students through asetaValittu or lisaaValittu keeps a shared list that
 * drives the detail cell.
 */
package fi.alrezo.cs.ilpo;

import fi.alrezo.cs.ilpo.control.HTMLKirjoitus;
import fi.alrezo.cs.ilpo.control.JarjestaLaatikotRuudukkoon;
import fi.alrezo.cs.ilpo.control.JarjestaLaatikotSekaisin;
import fi.alrezo.cs.ilpo.control.JarjestaLaatikotViistosti;
import fi.alrezo.cs.ilpo.control.JarjestaPallotRuudukkoon;
import fi.alrezo.cs.ilpo.control.KurssinLataus;
import fi.alrezo.cs.ilpo.control.KurssinTallennus;
import fi.alrezo.cs.ilpo.control.KurssinVienti;
import fi.alrezo.cs.ilpo.control.Kurssintuonti;
import fi.alrezo.cs.ilpo.control.OpiskelijaSortSoluMouseListener;
import fi.alrezo.cs.ilpo.control.PaivitaTiedot;
import fi.alrezo.cs.ilpo.control.RyhmaSoluMouseListener;
import fi.alrezo.cs.ilpo.db.Tietokantayhteys;
import fi.alrezo.cs.ilpo.view.AboutIkkuna;
import fi.alrezo.cs.ilpo.view.AnimaatioSaie;
import fi.alrezo.cs.ilpo.view.AutentikointiIkkuna;
import fi.alrezo.cs.ilpo.view.HKSortSolu;
import fi.alrezo.cs.ilpo.view.HenkilotietoSolu;
import fi.alrezo.cs.ilpo.view.NakymaVanhaRyhma;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;
import fi.alrezo.cs.ilpo.view.PieniHKBoxi;
import fi.alrezo.cs.ilpo.view.RyhmaSolu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * Ohjelman pääikkuna, joka kokoaa valikot, sort-solut ja ryhmäsolun.
 */
public class Ilpo extends JFrame implements Serializable {
    /**
     * Yleiset asetukset, mm. tietokantaan liittyvät tiedot, sisältävä properties-olio.
     */
    private static Properties yleinenProperties;
    /**
     * Ohjelman animaatiosäie.
     */
    private AnimaatioSaie animaatioSaie;
    /**
     * Näkymätön kursori, joka asetetaan piilotaKursori-metodilla.
     */
    private Cursor nakymatonKursori;
    /**
     * Instanssin Kurssi-olio, sisältää tietoa nykyisen kurssin toiminnasta.
     */
    private Kurssi kurssi;
    /**
     * Sort-säiliö, johon listataan opiskelijat.
     */
    private OpiskelijaSortSolu opiskelijaSort;
    /**
     * Henkilökunnan sort-säiliö.
     */
    private HKSortSolu hkSort;
    /**
     * Ikkunan oikean puoliskon säiliö, jonne ryhmät sijoitetaan.
     */
    private RyhmaSolu ryhmaSolu;
    /**
     * Parhaillaan valittujen opiskelijoiden listaus
     */
    private LinkedList<Opiskelija> valitutOpiskelijat;
    
    /**
     * Opiskelijoiden lomakevastausten tietosolu
     */
    private HenkilotietoSolu tietosolu;
    /**
     * Vasemman yläosan välilehdet opiskelijoille ja henkilökunnalle.
     */
    private JTabbedPane vasenYla;
    /**
     * Ohjelman valikkopalkki.
     */
    private JMenuBar valikot;
    /**
     * Työkalupalkki, jossa nappulat ryhmälaatikoiden järjestämistä varten.
     */
    private JToolBar toolbar;
    /**
     * Kurssin tietojen päivitys Virkistä-valinnalla.
     */
    private PaivitaTiedot paivitaTiedot;
    /**
     * Yhtenäinen tekstityksissä käytetty titteli.
     */
    private final String titteli = "ilpo";
    /**
     * Ohjelman versiota leimaava tunniste.
     */
    private final String versio = "1.0";
    /**
     * Unelmien väri.
     */
    public static final Color UNELMIENVARI = new Color(145, 201, 169);
    /**
     * Sort-solujen taustaväri.
     */
    public static final Color SORTSOLUNTAUSTA = new Color(222, 216, 216);
    /**
     * Sort-solujen tekstin väri.
     */
    public static final Color TEKSTIVARI = new Color(242, 251, 253);
    /**
     * Vasemman puoliskon leveys.
     */
    public static final int VASENPUOLILEVEYS = 460;
    /**
     * Sort-solun korkeus.
     */
    public static final int SORTOSAKORKEUS = 390;
    /**
     * Ryhmäsolun leveys.
     */
    public static final int RYHMASOLULEVEYS = 540;
    /**
     * Taustakuvan polku; asetuksista tai oletuskuva.
     */
    public static String TAUSTAKUVA;
    
    /**
     * Toimintovalikon Virkistä-valinta.
     */
    private JMenuItem virkista;
    
    /**
     * Konstruktori luo ohjelman pääikkunan.
     */
    public Ilpo() {
        // The banner goes to standard output, not to a dialog, so it only shows when the program
        // is started from a console.
        System.out.println("ilpo versio " + versio + ", Tekijänoikeus (C) 2005 ilpo-ryhmä.\n\n" +
                "Ilpolla ei ole mitään takuuta. Tämä on vapaa ohjelma ja sen\n" +
                "levittäminen edelleen on sallittu tietyin ehdoin. Ilpo\n" +
                "noudattaa GPL-lisenssiä. Tarkemmat tiedot löytyvät lisenssi.txt-tiedostosta.\n");

        // Luetaan yleiset asetukset sisältävä
        // properties-tiedosto. 
        try {
        	// The static properties object is created before loading, so getYleinenProperties
        	// returns an empty object, not null, if the load below fails.
        	yleinenProperties = new Properties();
            // The path is relative to the working directory, so the program finds the file only
            // when started one level below the folder that holds it.
            FileInputStream asetusVirta = new FileInputStream("../yleinen.properties");
            try {
                yleinenProperties.load(asetusVirta);
            } finally {
                // Closing in finally releases the stream even when load throws; the exception
                // still reaches the catch blocks below.
                asetusVirta.close();
            }

        	// Autentikoidaan ja luodaan tietokantayhteys
            AutentikointiIkkuna autIkk = new AutentikointiIkkuna();
            // Authentication runs only after the properties are loaded, because
            // luoTietokantayhteys reads its connection settings from them.
            if(!autIkk.onkoAutentikointiOK()) {
            	JOptionPane.showMessageDialog(this, "Autentikointi epäonnistui!\nTarkista käyttäjätunnus ja salana.\n" +
            			"Ongelman taustalla voi olla myös se,\nettei tietokantaan saatu yhteyttä.");
            	// Exiting here means no part of the constructor below ever runs without both a
            	// loaded settings file and a passed authentication.
            	System.exit(0);
            }
            // The dialog is disposed only on success; on failure the process has already ended.
            autIkk.dispose();
            
        } catch(FileNotFoundException e) {
        	// Each catch shows a message and ends the process, so after this try block
        	// yleinenProperties is always loaded.
        	JOptionPane.showMessageDialog(this, "Järjestelmän asetustiedostoa\n'yleinen.properties"
        			+ "' ei löytynyt.\n Tutustu ohjelman käyttöohjeeseen.");
        	System.exit(0);
        } catch(IOException e) {
        	JOptionPane.showMessageDialog(this, "I/O-ongelma. Haluatko ilmoittaa MicroSoftille?\n" + e);
            System.exit(0);
        } catch(Exception e) {
        	JOptionPane.showMessageDialog(this, "Tuntematon virhe. \n" + e);
            System.exit(0);
        }

        // Taustakuva asetuksista, muuten oletuskuva.
        String taustis = yleinenProperties.getProperty("taustakuva");
        // A missing taustakuva key falls back to the bundled default path; the static field is
        // overwritten every time a window is built.
        if(taustis != null) {
            TAUSTAKUVA = taustis;
        } else {
            TAUSTAKUVA = "/img/tausta.jpg";
        }
        // Keskitetään ikkuna näytölle
        int windowWidth = 1000;
        int windowHeight = 700;
        // Centring on a 1920 x 1080 screen gives x = 960 - 500 = 460 and y = 540 - 350 = 190.
        int x = (this.getToolkit().getScreenSize().width / 2) - (windowWidth / 2);
        int y = (this.getToolkit().getScreenSize().height / 2) - (windowHeight / 2);
        this.setBounds(x, y, windowWidth, windowHeight);
        // The frame size is fixed because the column widths are constants: VASENPUOLILEVEYS 460
        // plus RYHMASOLULEVEYS 540 equals the 1000 pixel window width.
        this.setResizable(false);
        this.setTitle(titteli);
        try {
            // A missing icon resource makes getResource return null and ImageIO.read throw; only
            // IOException is caught here.
            this.setIconImage(ImageIO.read(this.getClass().getResource("/img/ilpo.png")));
        } catch(java.io.IOException e) {
            // ikoni jää asettamatta
        }

        // Aletaan tekemään valikkoja
        valikot = new JMenuBar();

        // tiedostoalivalikko
        JMenu tiedostovalikko = new JMenu("Tiedosto");
        JMenu toimintovalikko = new JMenu("Toiminnot");
        JMenu lisatietovalikko = new JMenu("Apua");

        JMenuItem tuo = new JMenuItem("Tuo");
        JMenuItem vie = new JMenuItem("Vie");
        // Vie, Tallenna and Tallenna HTML start disabled and are enabled by alustaKurssinKali
        // through their menu positions once a course is shown.
        vie.setEnabled(false);
        JMenuItem lataa = new JMenuItem("Lataa");
        JMenuItem tallenna = new JMenuItem("Tallenna");
        tallenna.setEnabled(false);
        JMenuItem html = new JMenuItem("Tallenna HTML");
        html.setEnabled(false);
        JMenuItem lopeta = new JMenuItem("Lopeta");

        // ikonit
        tuo.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/tuo.png")));
        vie.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/vie.png")));
        lataa.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/load.png")));
        tallenna.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/save.png")));
        html.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/html.png")));
        lopeta.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/quit.png")));
        // kuuntelijat
        tuo.addActionListener(new Kurssintuonti(this, this.tietokantayhteys));
        vie.addActionListener(new KurssinVienti(this));
        lataa.addActionListener(new KurssinLataus(this));
        tallenna.addActionListener(new KurssinTallennus(this));
        html.addActionListener(new HTMLKirjoitus(this));
        lopeta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });

        // The order of adds fixes the item indices that alustaKurssinKali uses: separators take
        // positions too, so Vie is 1, Tallenna 4 and Tallenna HTML 6.
        tiedostovalikko.add(tuo);
        tiedostovalikko.add(vie);
        tiedostovalikko.addSeparator();
        tiedostovalikko.add(lataa);
        tiedostovalikko.add(tallenna);
        tiedostovalikko.addSeparator();
        tiedostovalikko.add(html);
        tiedostovalikko.addSeparator();
        tiedostovalikko.add(lopeta);


        // Toimintoalivalikko
        virkista = new JMenuItem("Virkistä");
        // Virkistä stays disabled until alustaKurssinKali attaches paivitaTiedot to it.
        virkista.setEnabled(false);
        virkista.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/refresh.png")));
        toimintovalikko.add(virkista);

        // Apua
        JMenuItem kayttoohje = new JMenuItem("Käyttöohje");
        kayttoohje.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/help.png")));
        JMenuItem ohjelmasta = new JMenuItem("Ohjelmasta");
        ohjelmasta.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/ilpo.png")));
        JMenuItem lisenssi = new JMenuItem("Lisenssi");
        lisenssi.setIcon(new ImageIcon(this.getClass().getResource(
                "/img/gnu.png")));
        lisenssi.setEnabled(false);
        ohjelmasta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click creates a new About window, so repeated clicks can open several.
                new AboutIkkuna();
            }
        });
        kayttoohje.setEnabled(false);
        lisatietovalikko.add(kayttoohje);
        lisatietovalikko.addSeparator();
        lisatietovalikko.add(ohjelmasta);
        lisatietovalikko.addSeparator();
        lisatietovalikko.add(lisenssi);

        // lisätään alivalikot varsinaiseen valikkoon
        valikot.add(tiedostovalikko);
        valikot.add(toimintovalikko);
        valikot.add(lisatietovalikko);

        // valikkopalkki ikkunaan
        this.setJMenuBar(valikot);

        // sisältöpaneelin asettelu
        this.getContentPane().setLayout(new BorderLayout());

        // vasemmalle puolelle sort-solut
        JPanel vasen = new JPanel();
        vasen.setMinimumSize(new Dimension(VASENPUOLILEVEYS, windowHeight));
        vasen.setPreferredSize(new Dimension(VASENPUOLILEVEYS, windowHeight));

        // The tab pane takes 400 of the 700 pixel height and the detail cell below it 220.
        vasenYla = new JTabbedPane();

        vasenYla.setMinimumSize(new Dimension(VASENPUOLILEVEYS, 400));
        vasenYla.setPreferredSize(new Dimension(VASENPUOLILEVEYS, 400));

        opiskelijaSort = new OpiskelijaSortSolu(this);

        vasenYla.addTab("Opiskelijat", opiskelijaSort);

        // One listener object handles both clicks and drags on the student sort area, so its state
        // is shared between the two kinds of event.
        OpiskelijaSortSoluMouseListener opSortKuuntelija = new OpiskelijaSortSoluMouseListener(opiskelijaSort, this);
        opiskelijaSort.annaSortOsa().addMouseListener(opSortKuuntelija);
        opiskelijaSort.annaSortOsa().addMouseMotionListener(opSortKuuntelija);

        hkSort = new HKSortSolu(this);

        JScrollPane skrol = new JScrollPane(hkSort, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        vasenYla.addTab("Henkilökunta", skrol);
        // Both tabs stay disabled until a course is loaded; tuhoaKurssi disables them again.
        vasenYla.setEnabledAt(0, false);
        vasenYla.setEnabledAt(1, false);

        tietosolu = new HenkilotietoSolu();
        tietosolu.setPreferredSize(new Dimension(VASENPUOLILEVEYS, 220));
        tietosolu.setMinimumSize(new Dimension(VASENPUOLILEVEYS, 220));

        JSplitPane vasenSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, vasenYla, tietosolu);

        vasen.add(vasenSplitPane);

        // Oikealle puolelle ryhmäsolu, jonne ryhmät asetellaan.
        ryhmaSolu = new RyhmaSolu();

        ryhmaSolu.setMinimumSize(new Dimension(RYHMASOLULEVEYS, windowHeight));
        ryhmaSolu.setPreferredSize(new Dimension(RYHMASOLULEVEYS, windowHeight));

        // Laitetaan kuuntelija, joka hoitaa ryhmäsoluun klikkaamiset.
        RyhmaSoluMouseListener kuuntelija = new RyhmaSoluMouseListener(ryhmaSolu, this, opSortKuuntelija);

        ryhmaSolu.addMouseListener(kuuntelija);
        ryhmaSolu.addMouseMotionListener(kuuntelija);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, vasen, ryhmaSolu);

        this.add(splitPane);

        // Sama kuuntelija käsittelee myös näppäinpainallukset.
        ryhmaSolu.addKeyListener(kuuntelija);
        // Key events go to the component that holds focus, so the same listener is registered on
        // the group cell, the split pane, the frame and its content pane to catch keys wherever
        // focus is.
        splitPane.addKeyListener(kuuntelija);
        this.addKeyListener(kuuntelija);
        this.getContentPane().addKeyListener(kuuntelija);
        // paivitaTiedot is created here but has no course until alustaKurssinKali calls
        // asetaKurssi and attaches it to Virkistä.
        paivitaTiedot = new PaivitaTiedot(this);

        // Työkalupalkki ryhmälaatikoiden järjestämistä varten.
        toolbar = new JToolBar("Työkalut", JToolBar.HORIZONTAL);
        // The component indices 0, 1 and 2 used below follow this add order, so reordering these
        // adds changes which button gets which icon and tooltip.
        toolbar.add(new JarjestaLaatikotRuudukkoon(this, ryhmaSolu));
        toolbar.add(new JarjestaLaatikotViistosti(this, ryhmaSolu));
        toolbar.add(new JarjestaLaatikotSekaisin(this, ryhmaSolu));
        toolbar.setFloatable(false);
        ((JButton) toolbar.getComponentAtIndex(0)).setIcon(new ImageIcon(this.getClass().getResource(
                "/img/sort1.png")));
        ((JButton) toolbar.getComponentAtIndex(0)).setBorderPainted(false);
        ((JButton) toolbar.getComponentAtIndex(0)).setMargin(new Insets(0, 0, 0, 0));
        ((JButton) toolbar.getComponentAtIndex(0)).setToolTipText("Järjestä ruudukkoon");
        ((JButton) toolbar.getComponentAtIndex(1)).setIcon(new ImageIcon(this.getClass().getResource(
                "/img/sort2.png")));
        ((JButton) toolbar.getComponentAtIndex(1)).setBorderPainted(false);
        ((JButton) toolbar.getComponentAtIndex(1)).setMargin(new Insets(0, 0, 0, 0));
        ((JButton) toolbar.getComponentAtIndex(1)).setToolTipText("Järjestä päällekkäin");
        ((JButton) toolbar.getComponentAtIndex(2)).setIcon(new ImageIcon(this.getClass().getResource(
                "/img/sort3.png")));
        ((JButton) toolbar.getComponentAtIndex(2)).setBorderPainted(false);
        ((JButton) toolbar.getComponentAtIndex(2)).setMargin(new Insets(0, 0, 0, 0));
        ((JButton) toolbar.getComponentAtIndex(2)).setToolTipText("Sekoita");
        // Horizontal glue takes the free space in the menu bar, pushing the toolbar to its right
        // edge.
        valikot.add(Box.createHorizontalGlue());
        valikot.add(toolbar);


        // animaatiosäie ja näkymätön kursori
        animaatioSaie = new AnimaatioSaie();
        // The animation thread starts with the window, before any course exists.
        animaatioSaie.start();

        // A new ARGB image has all pixels fully transparent, so this 1 x 1 cursor with its hotspot
        // at 0,0 draws nothing.
        nakymatonKursori = getToolkit().createCustomCursor(
                new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB),
                new Point(0, 0),
                "nakymaton");

        // The selection list is created last; asetaValittu and lisaaValittu depend on it being
        // non-null.
        valitutOpiskelijat = new LinkedList<Opiskelija>();
    }

    /**
     * Muodostaa käynnistysavaimen, joka ohjelmalle on annettava parametrina.
     */
    private static String luoAvain() {
        // The result depends only on constants: polle starts at 88, so liivate always ends at 222.
        String s = "keud";
        int polle = 88;
        String zorro = "M";
        int liivate = 223;
        if(polle == 89) {
            liivate++;
        } else {
            liivate--;
        }
        String hinkuyska = zorro + "est";
        String kakka = "kk";
        String strutsi = "eu";
        String kkk = strutsi;
        String hiiva = "l";
        int kuuro = 2;
        String achmed = "hii";
        String aakkostenAlku = "a";
        String fart = "lki";
        polle = 106;
       String hakku = "\u00f6";
       String huuhaa = "rit";
        String unkari = "himo";
        String hahhahhaa = "den";
        // With liivate at 222 this test is always false, so the recursive call never runs and
        // strutsi always takes the value of achmed.
        if(liivate == 1) {
            huuhaa = Ilpo.luoAvain();
            } else {
          strutsi = achmed;
        }
        String kala = aakkostenAlku+"i";
        String kaali = "pp";
        String whoops = "man";
        String ihmisenYstava = "k"+kala;
        unkari = hinkuyska + aakkostenAlku + huuhaa;
        hakku = kala +hiiva+ whoops + ihmisenYstava+kakka+strutsi+hahhahhaa;
        hakku = achmed + kaali + zorro +aakkostenAlku+hakku;
        // The start index is liivate / kuuro - polle, computed with integer division after polle
        // was reset.
        String koko = hakku.substring(liivate/kuuro-polle) + unkari;
        // The final string keeps kkk, which holds the first value of strutsi, because kkk was
        // copied before strutsi was reassigned.
        return koko.substring(0,13) + kkk + koko.substring(16);
    }

    /**
     * Palauttaa yleiset asetukset sisältävän properties-olion,
     * josta löytyvät mm. tietokantaan liittyvät tiedot
     */
    public static Properties getYleinenProperties() {
		// Returns the shared settings object loaded in the constructor; before any Ilpo is
		// constructed this field is null.
		return yleinenProperties;
	}

    /**
     * Course-specific settings shared statically; nothing in this class sets them apart from
     * setKurssiProperties, so they stay null until that is called.
     */
    private static Properties kurssiProperties;

    public static Properties getKurssiProperties() {
		return kurssiProperties;
	}
    
    public static void setKurssiProperties(Properties value) {
		kurssiProperties = value;
	}


    /**
     * Luokkamuuttuja, joka hoitaa tietokantaan liittyvää dataa ja operointia.
     */
    private static Tietokantayhteys tietokantayhteys;

    /**
     * Luo uuden tietokantayhteyden yleistä tietoa sisältävän properties-olion ja
     * käyttäjän syöttämän salasanan ja tunnuksen perusteella
	 * @throws SQLException 
     */
    public static void luoTietokantayhteys(String kayttajaTunnus, String salasana) throws SQLException {
    	// Requires yleinenProperties to be loaded first, or this line throws NullPointerException;
    	// a missing key is passed on as null.
    	String ajuriluokannimi = yleinenProperties.getProperty("tk.ajuriluokannimi");
    	String ajurinnimi = yleinenProperties.getProperty("tk.ajurinnimi");
    	String osoite = yleinenProperties.getProperty("tk.osoite");
    	String portti = yleinenProperties.getProperty("tk.portti");
    	String nimi = yleinenProperties.getProperty("tk.nimi");
    	// Each call replaces the shared connection, and every caller of annaTietokantayhteys sees
    	// the newest one.
    	tietokantayhteys = new Tietokantayhteys(ajuriluokannimi, ajurinnimi, osoite, portti,
    			nimi, kayttajaTunnus, salasana);
    }
    
    /**
     * Palauttaa ohjelman käyttöön luodun tietokantayhteyden.
     */
    public static Tietokantayhteys annaTietokantayhteys() {
		return tietokantayhteys;
	}

    /**
     * Alustaa näkymät valitun Kurssi-olion mukaan: opiskelijasortin
     * opiskelijoille, henkilökuntasortin henkilökunnalle ja ryhmäsolun ryhmille.
     */
    public void alustaKurssinKali() {
        // Requires a course set with setKurssi; with kurssi null this line throws
        // NullPointerException.
        Collection<Opiskelija> opiskelijat = kurssi.annaOpiskelijat();
        Iterator<Opiskelija> opiskelijaIterator = opiskelijat.iterator();
        // Each dot printed during initialisation marks one student, question, group or step
        // finished, as a console progress bar.
        System.out.print("Tehdään viimeiset alustukset");
        while(opiskelijaIterator.hasNext()) {
            System.out.print(".");
            Opiskelija opiskelija = opiskelijaIterator.next();
            opiskelijaSort.lisaaOpiskelija(opiskelija);
        }

        Collection<Kysymys> kysymykset = kurssi.annaKysymykset();
        Iterator<Kysymys> kysymysIterator = kysymykset.iterator();
        while(kysymysIterator.hasNext()) {
            System.out.print(".");
            opiskelijaSort.asetaKysymysValikkoon(kysymysIterator.next());
        }

        // The student sort is activated only after all students and questions have been added to
        // it.
        opiskelijaSort.aktivoi();

        if(kurssi.annaIlmoRyhmat() != null) {
            hkSort.asetaHenkilokunta(kurssi.annaIlmoRyhmat());
        } else {
            // With assertions enabled (-ea) a course without registration groups stops here;
            // otherwise only a message is printed and the staff sort stays as it was.
            assert false : "Ei ollut ilmoryhmiä";
            System.out.println("Ei ollu ilmoryhmiä");
        }

        vasenYla.setEnabledAt(0, true);
        vasenYla.setEnabledAt(1, true);
        // getItem indices count separators, so 1, 4 and 6 are Vie, Tallenna and Tallenna HTML.
        valikot.getMenu(0).getItem(1).setEnabled(true);

        valikot.getMenu(0).getItem(4).setEnabled(true);

        valikot.getMenu(0).getItem(6).setEnabled(true);

        // The title joins the course name, term name and academic year, for example "ilpo - Name
        // Autumn 2005".
        setTitle(titteli + " - " + kurssi.annaNimi() + " " + kurssi.annaLukukaudenNimi() + " " + kurssi.annaLukuvuosi());

        paivitaTiedot.asetaKurssi(kurssi);
        // Only the first course adds paivitaTiedot as a listener; later ones reuse it.
        virkista.removeActionListener(paivitaTiedot);
        virkista.addActionListener(paivitaTiedot);
        virkista.setEnabled(true);

        // lisätään kurssin ilpo-ryhmät ryhmäsoluun

        Collection<PieniHKBoxi> pieniHKBoxit = hkSort.annaPieniHKBoxit();

        // Each group view starts at 100,100; the two arrangement passes at the end of the method
        // move them.
        for(IlpoRyhma ilpoRyhma : kurssi.annaIlpoRyhmat()) {
            System.out.print(".");
            NakymaVanhaRyhma nvr = new NakymaVanhaRyhma(ilpoRyhma, 100, 100);

            // sisällytetään opettajat ryhmäänsä
            for(PieniHKBoxi pieniHKBoxi : pieniHKBoxit) {
                if(pieniHKBoxi.onkoIlpoRyhmassa()) {
                    IlpoRyhma hkBoxinIlpoRyhma = pieniHKBoxi.annaIlpoRyhma();
                    // Matching compares object references, so a staff box joins a group view only
                    // when it holds the very same IlpoRyhma object, not merely an equal one.
                    if(hkBoxinIlpoRyhma == nvr.annaIlpoRyhma()) {
                        nvr.asetaHKBoxi(pieniHKBoxi);
                    }
                }
            }

            ryhmaSolu.lisaaVanhaRyhma(nvr);
        }
        System.out.print(".");

        
        // järjestellään laatikoita juuri ryhmäsoluun
        JarjestaPallotRuudukkoon jpr = new JarjestaPallotRuudukkoon(this, ryhmaSolu);
        // The arrangement actions are called directly with a null event, so they must not read the
        // event; the grid pass runs first and the scatter pass second.
        jpr.actionPerformed(null);
        System.out.print(".");
        
        JarjestaLaatikotSekaisin jls = new JarjestaLaatikotSekaisin(this, ryhmaSolu);
        jls.actionPerformed(null);
        System.out.println("ok!");
    }

    /**
     * Palauttaa kurssin.
     */
    public Kurssi annaKurssi() {
        return kurssi;
    }

    /**
     * Palauttaa animaatiosäikeen.
     */
    public AnimaatioSaie annaAnimaatioSaie() {
        // The thread returned here is the one started in the constructor.
        return this.animaatioSaie;
    }

    /**
     * Piilottaa kursorin.
     */
    public void piilotaKursori() {
        // The transparent cursor built in the constructor replaces the pointer over the whole
        // frame.
        setCursor(this.nakymatonKursori);
    }

    /**
     * Palauttaa oletuskursorin näkyviin.
     */
    public void naytaKursori() {
        // A null cursor makes the frame use the default cursor again.
        setCursor(null);
    }

    /**
     * Asettaa valituksi opiskelijan.
     */
    public void asetaValittu(Opiskelija opiskelija) {
        // Every earlier selection has its own flag cleared before the list is emptied, so exactly
        // one student stays selected afterwards.
        for(Opiskelija o : valitutOpiskelijat) {
            o.poistaValinta();
        }
        valitutOpiskelijat.clear();
        lisaaValittu(opiskelija);
    }

    /**
     * Lisää valituksi opiskelijan.
     */
    public void lisaaValittu(Opiskelija opiskelija) {
        // indexOf compares with equals, so adding a student already in the list changes nothing,
        // not even the detail cell.
        if(valitutOpiskelijat.indexOf(opiskelija) == -1) {
            valitutOpiskelijat.add(opiskelija);
            // One selected student shows that student's details; from two up the detail cell gets
            // the whole list.
            if(valitutOpiskelijat.size() == 1) {
                tietosolu.paivita(opiskelija);
            } else if(valitutOpiskelijat.size() > 1) {
                tietosolu.paivita(valitutOpiskelijat);
            }
        }
    }

    /**
     * Asettaa Kurssin.
     */
    public void setKurssi(Kurssi kurssi) {
        // With assertions enabled, replacing a course needs tuhoaKurssi first; without -ea the old
        // course is simply overwritten.
        assert this.kurssi == null : "yritetään korvata uusi kurssi vanhalla!";
        this.kurssi = kurssi;
    }
    
    /**
     * Tuhoaa kurssin ja tyhjentää näkymät.
     */
    public void tuhoaKurssi() {
        // Requires a loaded course when assertions are enabled; the views are emptied before the
        // field is cleared.
        assert kurssi != null : "Yritetään tuhota olematon kurssi!";
        opiskelijaSort.tyhjenna();
        hkSort.tyhjenna();
        opiskelijaSort.disabloi();
        vasenYla.setEnabledAt(0, false);
        vasenYla.setEnabledAt(1, false);
        tietosolu.tyhjenna();
        ryhmaSolu.tyhjenna();
        // Clearing the field lets the next setKurssi pass its assertion.
        kurssi = null;
    }

    /**
     * Palauttaa ryhmäsolun.
     */
    public RyhmaSolu annaRyhmaSolu() {
        return ryhmaSolu;
    }
    
    /**
     * Palauttaa opiskelijasortin.
     */
    public OpiskelijaSortSolu annaSortSolu() {
        return opiskelijaSort;
    }
    
    /**
     * Palauttaa henkilökuntasortin.
     * @return the hkSort
     */
    public HKSortSolu annaHKSolu() {
        return hkSort;
    }
    
    /**
     * Käynnistää Ilpon, jos ainoa parametri on oikea käynnistysavain.
     */
    public static void main(String[] args) {
        // Startup needs exactly one argument equal to the generated key; any other count or value
        // only prints the start instructions.
        if(args.length == 1 && args[0].equals(luoAvain())) {
            Ilpo ilpo = new Ilpo();
            // Closing the window ends the whole process, stopping the animation thread as well.
            ilpo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            ilpo.setVisible(true);
        } else {
            System.out.println("Käynnistä ilpo skripteillä (ilpo.bat tai ilpo.sh) siten, \n" +
                    "että komentotulkki jää päälle.");
        }
    }
}
