package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Opiskelija;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * Luokka, jolla esitetään useamman henkilön henkilötietoja.
 * 
 */
public class HenkilotietoSoluMonikko extends JPanel {

    // Komponentti, joka näyttää henkilöiden nimet
    JPanel listaus = new JPanel();

    private class HenkilotietolistanAlkio extends JPanel {

        public HenkilotietolistanAlkio(Opiskelija opiskelija) {
            JLabel nimi = new JLabel(opiskelija.annaNimi());

            setLayout(new BorderLayout());

            add(nimi, BorderLayout.CENTER);

            JSeparator j = new JSeparator();
            j.setBackground(Ilpo.UNELMIENVARI);
            add(j, BorderLayout.SOUTH);
        }

    }

    /**
     * Konstruktori, joka alustaa HenkilotietoSoluMonikko-olion.
     */
    public HenkilotietoSoluMonikko() {
        listaus.setBackground(Ilpo.UNELMIENVARI);
        listaus.setLayout(new BoxLayout(listaus, BoxLayout.Y_AXIS));

        // The value 31 is the horizontal scrollbar policy constant passed as a raw number.
        JScrollPane vieri = new JScrollPane(listaus, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 31);

        setLayout(new BorderLayout());
        add(vieri, BorderLayout.CENTER);
        validate();
    }

    /**
     * @param opiskelijat
     *            Collection-olio, joka sisältää opiskelijoita.
     *            <p>
     *            <b>Esiehto:</b> parametrilistassa on Opiskelija-olioita.
     *            </p>
     */
    public void paivita(Collection<Opiskelija> opiskelijat) {
        // The list is rebuilt from scratch and repainted on every update; an empty collection
        // leaves it blank.
        listaus.removeAll();

        int i = 1;
        for (Opiskelija o : opiskelijat) {
            listaus.add(new HenkilotietolistanAlkio(o));
            // The counter is incremented only when assertions are enabled, so it is checked only
            // then.
            assert i++ == listaus.getComponentCount() : "eine kleine nacht problem";
        }
        listaus.validate();
        listaus.repaint();
        validate();
    }
}
