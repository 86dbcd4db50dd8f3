/*
 * Re-sorts the student sort cell when a combo box selection changes, by handing the main window
 * and the cell to the selected SorttausPeruste.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;
import fi.alrezo.cs.ilpo.view.SorttausPeruste;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class SortCombonKuuntelija implements ActionListener{

    private Ilpo ilpo;
    private OpiskelijaSortSolu sortSolu;

    public SortCombonKuuntelija(Ilpo ilpo, OpiskelijaSortSolu sortSolu) {
        this.ilpo = ilpo;
        this.sortSolu = sortSolu;
    }
    
    public void actionPerformed(ActionEvent e) {
        // The source is cast to JComboBox, so this listener belongs on a combo box whose items are
        // SorttausPeruste values.
        JComboBox cb = (JComboBox) e.getSource();
        SorttausPeruste sortPeruste = (SorttausPeruste) cb.getSelectedItem();
        // An empty selection gives null and sorts nothing.
        if (sortPeruste != null) {
            sortPeruste.sorttaa(ilpo, sortSolu);
        }
    }
    
}
