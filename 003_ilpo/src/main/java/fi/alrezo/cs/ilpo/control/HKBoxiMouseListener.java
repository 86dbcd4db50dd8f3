package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.view.IsoHKBoxi;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.event.MouseInputListener;

/**
 * Kuuntelee hiiren liikkeitä henkilökunnan jäsenlaatikoiden kohdalla ja siirtää niitä
 */
public class HKBoxiMouseListener implements MouseInputListener, Serializable{

    private IsoHKBoxi hkBoxi;
    private Ilpo ilpo;
    private boolean siirraRyhmaSoluun=false;
    private MouseInputListener ryhmaSoluListener;

    /**
     * Luo kuuntelijan annetulle henkilökuntalaatikolle.
     */
    public HKBoxiMouseListener(Ilpo ilpo, IsoHKBoxi hkBoxi) {
     	this.hkBoxi = hkBoxi;
     	
     	this.ilpo = ilpo;
    }
    
    /**
     * Siirtää kuormaa pakottamalla ryhmasoluListenerin siirtämään kuormaa.
     */
    public void mouseDragged(MouseEvent e) {
    	if (siirraRyhmaSoluun) {
    		ryhmaSoluListener.mouseDragged(e);
    	}
	}

    /**
     * Metodi on pakollinen Javan kuuntelijatoteutuksessa.
     */
    public void mouseMoved(MouseEvent e) {
    }
    /**
     * Metodi on pakollinen Javan kuuntelijatoteutuksessa.
     */
    public void mouseClicked(MouseEvent e) {
    }
    /**
     * Tarkistaa, onko hiiren valitsema kohta kuvan päällä. Jos kyllä, käynnistää
     * kuorman siirtämisen ottamalla ryhmasolun hiiren-kuuntelija käyttöön tämän kuuntelijan sijaan.
     */
    public void mousePressed(MouseEvent e) {
        if (hkBoxi.onkoKuvanPaalla(e.getX(),e.getY())) {
            // Only the first mouse listener of the group cell is used, and it is cast to
            // MouseInputListener, so that listener has to implement the full interface.
            MouseListener mls[] = ilpo.annaRyhmaSolu().getMouseListeners();
            if (mls.length>0) {
            	ryhmaSoluListener=(MouseInputListener)mls[0];
            	// Builds a copy of the press with event id 1, giving the group cell listener an
            	// enter event at the same coordinates before the drag starts.
            	MouseEvent event=new MouseEvent(
            			(Component)e.getSource(),
            	        1,
            	        e.getWhen(),
            	        e.getModifiers(),
            	        e.getX(),e.getY(),
            	        e.getClickCount(),
            	        e.isPopupTrigger()
            	    );
                ryhmaSoluListener.mouseEntered(event);
                // From here on, drag and release events are forwarded until the button is
                // released; without this flag mouseDragged does nothing.
                this.siirraRyhmaSoluun=true;
                ilpo.piilotaKursori();
            }
        }
    }
    /**
     * Päättää siirron välittämällä vapautuksen ryhmäsolun kuuntelijalle.
     */
    public void mouseReleased(MouseEvent e) {
        if (siirraRyhmaSoluun) {
        	ryhmaSoluListener.mouseReleased(e);
        	siirraRyhmaSoluun = false;
        	// Dropping the reference stops later drags, which begin without a press on the
        	// picture, from reaching the previous listener.
        	ryhmaSoluListener = null;
        	ilpo.naytaKursori();
        	ilpo.repaint();
        }
    }
    /**
     * Metodi on pakollinen Javan kuuntelijatoteutuksessa.
     */
    public void mouseEntered(MouseEvent e) {
    }
    /**
     * Metodi on pakollinen Javan kuuntelijatoteutuksessa.
     */
    public void mouseExited(MouseEvent e) {
    }
}
