/*
 * Shows one student's details in a panel with a name line on top, a tabbed area in the middle and
 * an editable note at the bottom. The constructor builds an empty layout with all four tabs
 * disabled. Each call to paivita then refills every part from the given Opiskelija: the text tab,
 * the answer list, the missing-course table and the completed-course table. It keeps the tab the
 * user had open. Edits to the note and ticks in the missing-course table go back to the same
 * Opiskelija through NoteEdit and the table model.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Opintojakso;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.SuoritettuOpintojakso;
import fi.alrezo.cs.ilpo.UupuvaOpintojakso;
import fi.alrezo.cs.ilpo.Vapaavastaus;
import fi.alrezo.cs.ilpo.control.NoteEdit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;

public class HenkilotietoSoluYksilo extends JPanel {

    /**
     * Read-only text area for the labelled personal fields. It is placed as the first tab, and its
     * text is rewritten in full on every paivita.
     */
    JTextArea kentta = new JTextArea();
    /**
     * Background color of the note text area.
     */
    private final Color POSTIT_VARI = new Color(237, 197, 10);
    private NoteAlue noteAlue;
    private JLabel nimiKentta;
    private JTabbedPane tabPane;
    private IlmovastausPaneeli ilmoAlue;

    /**
     * Bottom strip with a fixed label on the left and a wrapping two-row note editor below it.
     * Only vertical scrolling is allowed, so long notes wrap instead of widening the panel.
     */
    private class NoteAlue extends JPanel {

        private JTextArea noteTeksti;

        public NoteAlue() {
            this.setLayout(new BorderLayout());

            JTextArea noteTitle = new JTextArea("Huom:");
            noteTitle.setEditable(false);
            this.add(noteTitle, BorderLayout.WEST);

            noteTeksti = new JTextArea();
            noteTeksti.setColumns(50);
            noteTeksti.setRows(2);
            noteTeksti.setBackground(POSTIT_VARI);
            noteTeksti.setLineWrap(true);
            noteTeksti.setWrapStyleWord(true);
            JScrollPane noteScroll = new JScrollPane(noteTeksti, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            this.add(noteScroll, BorderLayout.SOUTH);
        }

        /**
         * Rebinds the note editor to a new student and loads that student's free text.
         */
        public void paivita(Opiskelija opiskelija) {
            // Every existing key listener is removed first, so edits go only to the current
            // student's NoteEdit. Without this, typing would also reach the NoteEdit of each
            // student shown earlier.
            KeyListener[] klt = noteTeksti.getKeyListeners();
            for (int i = 0; i < klt.length; i++) {
                noteTeksti.removeKeyListener(klt[i]);
            }
            assert noteTeksti.getKeyListeners().length == 0 : "Noottikriisi!";

            noteTeksti.addKeyListener(new NoteEdit(opiskelija));

            // Removing from 0 to the current length is always a valid range, so the exception
            // branch is only asserted as unreachable.
            try {
                noteTeksti.getDocument().remove(0, noteTeksti.getDocument().getLength());
            } catch (BadLocationException ex) {
                assert false;
            }
            noteTeksti.append(opiskelija.annaVapaateksti());
            validate();
        }
    }

    /**
     * Vertical stack with one row per free-form answer; it is shown inside a scroll pane in the
     * second tab.
     */
    private class IlmovastausPaneeli extends JPanel {

        /**
         * One row with the question text on the left and the wrapping answer text filling the
         * rest, then a separator underneath.
         */
        private class IlmovastausBoxi extends JPanel {

            private JTextArea kysymyspuoli = new JTextArea();
            private JTextArea vastauspuoli = new JTextArea();

            public IlmovastausBoxi(String kysymys, String vastaus) {
                kysymyspuoli.setText(kysymys);
                vastauspuoli.setText(vastaus);

                vastauspuoli.setLineWrap(true);
                vastauspuoli.setWrapStyleWord(true);
                this.setLayout(new BorderLayout());

                this.add(kysymyspuoli, BorderLayout.WEST);
                this.add(vastauspuoli, BorderLayout.CENTER);

                this.add(new JSeparator(), BorderLayout.SOUTH);
            }
        }

        public IlmovastausPaneeli() {
            super();
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }

        /**
         * Discards all earlier rows before adding the new student's answers, so rows never pile up
         * across students.
         */
        public void paivita(Opiskelija opiskelija) {
            removeAll();
            validate();
            Collection<Vapaavastaus> vv = opiskelija.annaVapaavastaukset();
            for (Vapaavastaus v : vv) {
                // The question gets ": " appended, and the answer column shows the Vapaavastaus
                // object's toString().
                add(new IlmovastausBoxi(v.annaKysymys() + ": ", v + ""));
            }
            validate();
        }
    }

    /**
     * The tab pane is created with placeholder tabs at indexes 2 and 3, and all four tabs start
     * disabled until the first paivita supplies data.
     */
    public HenkilotietoSoluYksilo() {
        Color c = Ilpo.UNELMIENVARI;
        Font f = new Font("SansSerif", Font.BOLD, 12);
        this.setBackground(c);

        // kentta is added here first and later added to the tab pane, which Swing treats as a
        // move, so it ends up only inside the first tab.
        this.add(kentta, BorderLayout.WEST);
        kentta.setFont(f);
        kentta.setForeground(new Color(242, 251, 253));
        kentta.setBackground(c);

        // Clearing and then appending sets the field labels with empty values, shown before any
        // student is loaded.
        try {
            kentta.getDocument().remove(0, kentta.getDocument().getLength());
        } catch (BadLocationException e) {
            assert false : "Henkilötietosoluyksilö hajosi!";
        }
        kentta.append("Nimi: \nHenkilötunnus: \nOpiskelijanumero: \nKäyttäjätunnus: \nSähköpostiosoite: \nAloitusvuosi: \nPääaine: ");
        kentta.setEditable(false);

        JPanel nimiAlue = new JPanel();
        nimiAlue.setLayout(new GridLayout(1, 1));
        nimiKentta = new JLabel(" ");
        nimiAlue.add(nimiKentta);

        noteAlue = new NoteAlue();

        ilmoAlue = new IlmovastausPaneeli();
        JScrollPane ilmoSkrolli = new JScrollPane(ilmoAlue, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Tab positions 0 to 3 are fixed, and paivita replaces tabs 2 and 3 by index, so this
        // order must match there.
        tabPane = new JTabbedPane(JTabbedPane.TOP);
        tabPane.add("Hlötiedot", kentta);
        tabPane.add("Ilmo", ilmoSkrolli);
        tabPane.add("Puutteet", null);
        tabPane.add("Suoritukset", null);
        tabPane.setEnabledAt(0, false);
        tabPane.setEnabledAt(1, false);
        tabPane.setEnabledAt(2, false);
        tabPane.setEnabledAt(3, false);
        tabPane.setSelectedComponent(kentta);

        // The BorderLayout set here replaces the panel's default layout before the three regions
        // are filled.
        this.setLayout(new BorderLayout());
        this.add(nimiAlue, BorderLayout.NORTH);
        this.add(tabPane, BorderLayout.CENTER);
        this.add(noteAlue, BorderLayout.SOUTH);
    }

    /**
     * Fills every part of the panel from the given student. Replacing tabs can change the
     * selection, so the selected index is saved first and restored near the end.
     */
    public void paivita(Opiskelija opiskelija) {
        int valintaOli = tabPane.getSelectedIndex();

        try {
            kentta.getDocument().remove(0, kentta.getDocument().getLength());
        } catch (BadLocationException e) {
            assert false;
        }
        // The whole text is rebuilt in one append, with each value placed after its label and the
        // labels in the same order as the constructor's placeholder.
        kentta.append("Nimi: " + opiskelija.annaNimi() + "\nHenkilötunnus: " +
                opiskelija.annaHetu() + "\nOpiskelijanumero: " + opiskelija.annaOpiskelijanumero() +
                "\nKäyttäjätunnus: " + opiskelija.annaKayttajatunnus() + "\nSähköpostiosoite: " +
                opiskelija.annaSahkoposti() + "\nAloitusvuosi: " + opiskelija.annaAloitusvuosi() +
                "\nPääaine: " + opiskelija.annaPaaaine());
        tabPane.setEnabledAt(0, true);

        // For a student with annaPoistettuKurssilta true, the name is lower-cased and the
        // spaced-out warning is appended. Otherwise it is shown as returned, after a leading
        // space.
        String papu = " " + opiskelija.annaNimi();

        if (opiskelija.annaPoistettuKurssilta()) {
            papu = papu.toLowerCase();
            papu += " - P O I S T E T T U  K U R S S I L T A ! ! !";
        }

        nimiKentta.setText(papu);

        ilmoAlue.paivita(opiskelija);

        tabPane.setEnabledAt(1, true);


        // The missing-course tab gets a new table only when the student reports some shortcoming.
        // Otherwise an empty disabled scroll pane takes its place, so the index stays 2 either
        // way.
        if (opiskelija.onkoMinkaanlaisiaPuutteita()) {
            JTable puuteAlue = new UupuvaTable(opiskelija);
            JScrollPane puuteScroll = new JScrollPane(puuteAlue, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // Tabs are removed and reinserted at the same index because JTabbedPane offers no
            // direct swap of a tab's component.
            tabPane.remove(2);
            tabPane.add(puuteScroll, "Puutteet", 2);
            tabPane.setEnabledAt(2, true);
        } else {
            tabPane.remove(2);
            tabPane.add(new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), "Puutteet", 2);
            tabPane.setEnabledAt(2, false);
        }

        // The completed-course table is always rebuilt. The reinserted tab is never disabled here,
        // so after the first paivita the Suoritukset tab is usable even for a student with no
        // completions.
        JTable suoritusAlue = new SuoritettuTable(opiskelija);
        JScrollPane suoritusScroll = new JScrollPane(suoritusAlue, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tabPane.remove(3);
        tabPane.add(suoritusScroll, "Suoritukset", 3);

        // Loading the note last rebinds its key listener to this student, after all read-only
        // parts are filled.
        noteAlue.paivita(opiskelija);

        // Restores the tab the user was viewing, so moving between students keeps the same tab
        // open.
        tabPane.setSelectedIndex(valintaOli);

        // Repaint and validate make the replaced tab components and the new name text show up at
        // once.
        this.repaint();
        this.validate();
    }

    /**
     * Read-only table of completed courses, with widths set so the course name column is the
     * widest.
     */
    private class SuoritettuTable extends JTable {


        public SuoritettuTable(Opiskelija opiskelija) {
            super(new SuoritettuTableModel(opiskelija));
            this.getColumnModel().getColumn(0).setPreferredWidth(200);
            this.getColumnModel().getColumn(1).setPreferredWidth(80);
            this.getColumnModel().getColumn(2).setPreferredWidth(80);
            this.getColumnModel().getColumn(3).setPreferredWidth(40);

        }

        /**
         * Empties the cells through the model's tyhjenna.
         */
        public void tyhjenna() {
            ((SuoritettuTableModel) this.getModel()).tyhjenna();
        }
    }

    /**
     * Holds a snapshot of the student's completed courses, taken when the model is built. Later
     * changes to the student are not seen until a new model is made.
     */
    private class SuoritettuTableModel extends AbstractTableModel {
        private Object[][] data;
        private String[] sarakeNimet = new String[]{"Kurssi", "Koodi", "Pvm", "Arvosana"};
        private Opiskelija opiskelija;


        public SuoritettuTableModel(Opiskelija opiskelija) {
            this.opiskelija = opiskelija;
            Collection<SuoritettuOpintojakso> suoritetut = opiskelija.annaSuoritetutOpintojaksot();
            // One row per completed course, filled in the collection's iteration order. For
            // example, 3 completions give a 3x4 array.
            Object[][] suoritusTaulu = new Object[suoritetut.size()][4];
            int rivi = 0;

            for (SuoritettuOpintojakso suoritettu : suoritetut) {
                suoritusTaulu[rivi][0] = suoritettu.annaSuoritetunNimi();
                suoritusTaulu[rivi][1] = suoritettu.annaKurssikoodi();
                suoritusTaulu[rivi][2] = suoritettu.annaPaivamaaraString();
                suoritusTaulu[rivi][3] = suoritettu.annaArvosana();
                rivi++;
            }

            data = suoritusTaulu;
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public int getColumnCount() {
            return sarakeNimet.length;
        }

        public int getRowCount() {
            return data.length;
        }

        /**
         * The column type is taken from the value in row 0, so JTable picks its renderer from the
         * actual data. This needs at least one row with non-null values.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public String getColumnName(int col) {
            return sarakeNimet[col];
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Sets every cell to null while keeping the array's row and column counts.
         */
        public void tyhjenna() {
            for (int i = 0; i < data.length; i++) {
                for (int o = 0; o < data[i].length; o++) {
                    data[i][o] = null;
                }
            }
        }
    }

    /**
     * Table of missing courses whose third column can be edited.
     */
    private class UupuvaTable extends JTable {


        /**
         * The model needs a reference to this table, which cannot be passed inside the super(...)
         * call. So the model is set after a no-argument super() and the column widths are set
         * afterwards, once columns exist.
         */
        public UupuvaTable(Opiskelija opiskelija) {
            super();
            this.setModel(new UupuvaTableModel(this, opiskelija));
            this.getColumnModel().getColumn(0).setPreferredWidth(240);
            this.getColumnModel().getColumn(1).setPreferredWidth(80);
            this.getColumnModel().getColumn(2).setPreferredWidth(80);

        }

        /**
         * Empties the cells through the model's tyhjenna.
         */
        public void tyhjenna() {
            ((UupuvaTableModel) this.getModel()).tyhjenna();
        }
    }

    /**
     * Rows copy each missing course's name, code and the flag from katsotaankoYlen, taken in the
     * order of annaUupuvatOpintojaksot.
     */
    private class UupuvaTableModel extends AbstractTableModel {
        private Object[][] data;
        private String[] sarakeNimet = new String[]{"Kurssi", "Koodi", "Ylenkatso"};
        private Opiskelija opiskelija;
        /**
         * The table that owns this model, used to reach the top-level window for a repaint after
         * an edit.
         */
        private JComponent isukki;

        public UupuvaTableModel(JComponent isukki, Opiskelija opiskelija) {
            this.isukki = isukki;
            this.opiskelija = opiskelija;
            Collection<UupuvaOpintojakso> uupuvat = opiskelija.annaUupuvatOpintojaksot();
            Object[][] puuteTaulu = new Object[uupuvat.size()][3];
            int rivi = 0;

            for (UupuvaOpintojakso uupuva : uupuvat) {
                Opintojakso oj = uupuva.annaOpintojakso();
                puuteTaulu[rivi][0] = oj.annaNimi();
                puuteTaulu[rivi][1] = oj.annaKurssikoodi();
                puuteTaulu[rivi][2] = uupuva.katsotaankoYlen();
                rivi++;
            }

            data = puuteTaulu;
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public int getColumnCount() {
            return sarakeNimet.length;
        }

        public int getRowCount() {
            return data.length;
        }

        /**
         * If column 2 holds Boolean values, this makes JTable show and edit that column as a
         * checkbox.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public String getColumnName(int col) {
            return sarakeNimet[col];
        }

        /**
         * Only the third column can be edited; name and code stay read-only.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == 2) {
                return true;
            }
            return false;
        }

        /**
         * Stores the edited value. A change in column 2 is also written back to the matching
         * UupuvaOpintojakso of the student.
         */
        public void setValueAt(Object aValue, int row, int col) {
            data[row][col] = aValue;

            if (col == 2) {
                // The matching course is found by position. A fresh iterator is advanced row+1
                // times, so row 2 calls next() three times and lands on the third element. This
                // relies on the collection iterating in the same order as when the rows were
                // built.
                Collection<UupuvaOpintojakso> uupuvat = opiskelija.annaUupuvatOpintojaksot();
                Iterator<UupuvaOpintojakso> iter = uupuvat.iterator();
                UupuvaOpintojakso uupuva = null;

                for (int i = 0; i <= row; i++) {
                    uupuva = iter.next();
                }

                // A TRUE value marks the course with ylenKatso, and any other value undoes it with
                // peruYlenKatsominen.
                if (data[row][col] == Boolean.TRUE) {
                    uupuva.ylenKatso();
                } else {
                    uupuva.peruYlenKatsominen();
                }

                // The student's shortcoming state is rechecked and the whole window repainted, so
                // other views of this student reflect the change.
                opiskelija.tarkastaOnkoPuutteita();
                isukki.getTopLevelAncestor().repaint();
            }
        }

        /**
         * Sets every cell to null while keeping the array's row and column counts.
         */
        public void tyhjenna() {
            for (int i = 0; i < data.length; i++) {
                for (int o = 0; o < data[i].length; o++) {
                    data[i][o] = null;
                }
            }
        }
    }
}
