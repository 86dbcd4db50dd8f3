/*
 * Builds one row panel for a registration group. The group number sits on the left, the names of
 * its staff members in the middle, and an IsoHKBoxi on the right whose mouse events go to an
 * HKBoxiMouseListener. The group is kept so callers can map the panel back to it, and the small
 * box inside the IsoHKBoxi is reached through annaPieniHKBoxi.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Henkilokuntalainen;
import fi.alrezo.cs.ilpo.IlmoRyhma;
import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.control.HKBoxiMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * Luokka, joka havainnollistaa yhden henkilökunnan laatikon.
 * 
 */
public class HKLaatikko extends JPanel {

    JTextArea era = new JTextArea();
    private IlmoRyhma ilmoRyhma;
    private IsoHKBoxi pallonPaikka;

    /**
     * Konstruktori, joka alustaa HKLaatikko-olion. Käyttää BorderLayout-asettelua.
     * <p>
     * <b>Esiehto:</b> ilmoRyhma on olemassa. <p>
     * 
     * @param ilpo
     * @param ilmoRyhma
     *            Ilmoittautumisryhmä, jota tämä henkilökuntalaatikko esittää.
     */
    public HKLaatikko(Ilpo ilpo, IlmoRyhma ilmoRyhma) {
        super(new BorderLayout());

        // The assertion runs only with assertions enabled; otherwise a null group fails with a
        // NullPointerException at the first call made on it.
        assert ilmoRyhma != null : "Esiehto!";

        this.ilmoRyhma = ilmoRyhma;
        setLayout(new BorderLayout());
        setBackground(Ilpo.UNELMIENVARI);

        Font f = new Font("SansSerif", Font.BOLD, 12);

        JTextArea kura = new JTextArea();
        kura.setFont(f);
        kura.setEditable(false);
        kura.setForeground(Ilpo.TEKSTIVARI);
        kura.setBackground(Ilpo.UNELMIENVARI);

        // Numbers below 10 get a leading zero so one- and two-digit numbers line up: 7 becomes
        // "07.  " and 12 stays "12.  ".
        if (ilmoRyhma.annaRyhmanumero() < 10) {
            kura.append("0" + ilmoRyhma.annaRyhmanumero() + ".  ");
        } else {
            kura.append("" + ilmoRyhma.annaRyhmanumero() + ".  ");
        }
        add(kura, BorderLayout.WEST);

        era.setFont(f);
        era.setEditable(false);
        era.setForeground(new Color(242, 251, 253));
        era.setBackground(Ilpo.UNELMIENVARI);
        era.setLineWrap(true);
        era.setWrapStyleWord(true);

        Collection<Henkilokuntalainen> hk = ilmoRyhma.annaHenkilokuntalaiset();
        Iterator<Henkilokuntalainen> h = hk.iterator();
        while (h.hasNext()) {
            Henkilokuntalainen i = h.next();
            // Each staff member is shown by its toString, one per line; an empty group leaves the
            // area blank.
            era.append("" + i + "\n");
        }

        pallonPaikka = new IsoHKBoxi(ilmoRyhma);
        pallonPaikka.setBackground(Ilpo.UNELMIENVARI);
        // One listener object is registered for both mouse and mouse-motion events, so it sees
        // presses, releases and drags on the same box.
        HKBoxiMouseListener hkbml = new HKBoxiMouseListener(ilpo, pallonPaikka);
        pallonPaikka.addMouseListener(hkbml);
        pallonPaikka.addMouseMotionListener(hkbml);

        add(era, BorderLayout.CENTER);
        add(pallonPaikka, BorderLayout.EAST);

        JSeparator j = new JSeparator();
        j.setBackground(Ilpo.UNELMIENVARI);
        add(j, BorderLayout.SOUTH);

        validate();
    }

    /**
     * Palauttaa tämän olion HKLaatikko:n esittämän IlmoRyhma:n.
     * 
     * @return
     */
    public IlmoRyhma annaIlmoRyhma() {
        return ilmoRyhma;
    }

    /**
     * Kertoo laatikossa olevasta PieninHKBoksista.
     * 
     * @return
     */
    public PieniHKBoxi annaPieniHKBoxi() {
        return pallonPaikka.annaPieniHKBoxi();
    }
}
