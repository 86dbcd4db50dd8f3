package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Kurssi;
import fi.alrezo.cs.ilpo.io.KeskeneraistenRyhmienKasittelija;
import fi.alrezo.cs.ilpo.view.KurssinLatausikkuna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JOptionPane;

/**
 * Lataa .ijt-tiedostoon tallennetun järjestelyn.
 */
public class KurssinLataus implements ActionListener {

    /**
     * @param ilpo Järjestelyohjelma, johon kurssi ladataan
     */
    public KurssinLataus(Ilpo ilpo) {
        this.ilpo = ilpo;
    }
    public void actionPerformed(ActionEvent e) {
	boolean onnistui=false;
	// The question is asked only when a course is already loaded. Any answer other than OK,
	// including closing the dialog, cancels loading.
	if (ilpo.annaKurssi() != null)
		if (JOptionPane.showConfirmDialog(
                            ilpo,
			    "Oletko varma? Olemassaoleva järjestely menetetään.",
                            "HUOM!" ,
			    JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION) return;
	KurssinLatausikkuna iik=new KurssinLatausikkuna();
        while (!onnistui) {
            int i=iik.showOpenDialog(ilpo);
            if (i==KurssinLatausikkuna.APPROVE_OPTION) {
                String tiedostonNimi=""+iik.getSelectedFile();
                // Unlike saving, no suffix is added here: a name not ending in ".ijt" is rejected
                // and the chooser opens again.
                if (!tiedostonNimi.endsWith(".ijt")) {
                    JOptionPane.showMessageDialog(ilpo,"Valittua tiedostorakennetta ei tueta!",
                        "HUOM!", JOptionPane.ERROR_MESSAGE);
                } else {
                    File kandidaatti=new File(tiedostonNimi);
                    if (!(kandidaatti.exists())) {
                        JOptionPane.showMessageDialog(ilpo,"Tiedostoa: \""+tiedostonNimi+"\" ei "+
                            "voida lukea!",
                            "HUOM!", JOptionPane.ERROR_MESSAGE);
	            } else {
       		        KeskeneraistenRyhmienKasittelija krk=new KeskeneraistenRyhmienKasittelija(tiedostonNimi);
		        Kurssi ladattu=null;
            	        try {
                            ladattu=krk.lataaRyhmittely();
                        } catch(FileNotFoundException ex)  {
                            System.out.println("Kakkeli 1");
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(ilpo,"Tiedostoa: \""+tiedostonNimi+"\" ei "+
                                "voida lukea!",
                                "HUOM!", JOptionPane.ERROR_MESSAGE);
                            continue;
                        } catch(Exception ex) { 
                            JOptionPane.showMessageDialog(ilpo,"Tiedosto on pilaantunut tai edellisellä ilpo-versiolla tallennettu! "+
                            	"Tila on epästabliili ja ohjelma suljetaan.",
                            	"HUOM!", JOptionPane.ERROR_MESSAGE);
                            System.exit(666);
                        }
		        // The current course is destroyed only after the file has been read, so it stays when
		        // the file cannot be opened. The catch blocks either exit or return to the file
		        // chooser, so a course is set when this call is reached.
		        if (ilpo.annaKurssi()!=null) ilpo.tuhoaKurssi();
		        ilpo.setKurssi(ladattu);
		        ilpo.annaKurssi().uudelleenAlusta(Ilpo.annaTietokantayhteys());

		        ilpo.alustaKurssinKali();
		        onnistui=true;
		    }
                }
            } else {
                onnistui=true;
            }
        }
    }

	private Ilpo ilpo;
}
