/*
 * Base for group boxes drawn at 100x140. The first construction loads one shared set of images for
 * all instances: a box image for each combination of size category and selection state, plus
 * delete, open-lock and closed-lock icons. Subclasses pick from these when drawing, supply a name
 * and a ball lookup, and can override the hit tests for the close and lock areas.
 */
package fi.alrezo.cs.ilpo.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public abstract class NakymaRyhma extends NakymaKomponentti {


    /**
     * The first three constants index the first dimension of kuva and the next three index the
     * second; both LKM values give the array sizes.
     */
    protected final int KUVA_PIENI = 0;
    protected final int KUVA_SOPIVA = 1;
    protected final int KUVA_ISO = 2;
    protected final int KUVA_VARI_LKM = 3;
    protected final int KUVA_VALITTU_EI = 0;
    protected final int KUVA_VALITTU_ON = 1;
    protected final int KUVA_VALINTA_LKM = 2;

    protected final Color NIMIVARI = new Color(244, 244, 244);
    protected final Color MUOKATTAVANIMIVARI = new Color(237, 197, 10);

    protected final Font RYHMAOTSIKKOFONTTI = new Font("SansSerif", Font.PLAIN, 9);

    protected static BufferedImage[][] kuva;
    protected static BufferedImage ruksiKuva = null;
    protected static BufferedImage lukkoAukiKuva = null;
    protected static BufferedImage lukkoKiinniKuva = null;

    public NakymaRyhma() {
        super(100, 140);

        // kuva is assigned before any image is read, so if a read throws, later instances do not
        // retry. The entries after the failing one then stay null.
        if (kuva == null) {
            try {
                kuva = new BufferedImage[KUVA_VARI_LKM][KUVA_VALINTA_LKM];
                kuva[KUVA_PIENI][KUVA_VALITTU_EI] = ImageIO.read(getClass().getResource("/img/ryhma/vahan.png"));
                kuva[KUVA_PIENI][KUVA_VALITTU_ON] = ImageIO.read(getClass().getResource("/img/ryhma/vahan_v.png"));
                kuva[KUVA_SOPIVA][KUVA_VALITTU_EI] = ImageIO.read(getClass().getResource("/img/ryhma/sopivasti.png"));
                kuva[KUVA_SOPIVA][KUVA_VALITTU_ON] = ImageIO.read(getClass().getResource("/img/ryhma/sopivasti_v.png"));
                kuva[KUVA_ISO][KUVA_VALITTU_EI] = ImageIO.read(getClass().getResource("/img/ryhma/liikaa.png"));
                kuva[KUVA_ISO][KUVA_VALITTU_ON] = ImageIO.read(getClass().getResource("/img/ryhma/liikaa_v.png"));
                ruksiKuva = ImageIO.read(getClass().getResource("/img/ryhma/poista.png"));
                lukkoAukiKuva = ImageIO.read(getClass().getResource("/img/ryhma/avoin.png"));
                lukkoKiinniKuva = ImageIO.read(getClass().getResource("/img/ryhma/lukko.png"));
            } catch (IOException e) {
                System.out.println("--Jonkun ryhmän kuvan lataus epäonnistui--");
            }
        }
    }


    public void paivitaKuva() {
        super.paivitaKuva();
    }

    public abstract String annaNimi();



    /**
     * The drag area is the top 15 pixels across the full width. It uses strict bounds and no grab
     * offset.
     */
    public boolean onkoSiirtoalueella(int kohdeX, int kohdeY) {
        if (kohdeX > x && kohdeX < x + leveys &&
                kohdeY > y && kohdeY < y + 15)
            return true;
        return false;
    }

    /**
     * Both hit tests report false by default. Subclasses with close or lock controls override
     * them.
     */
    public boolean onkoSulkualueella(int kohdeX, int kohdeY) {
        return false;
    }

    public boolean onkoLukitusalueella(int kohdeX, int kohdeY) {
        return false;
    }

    public abstract SiirtyvaPallo annaKohdallaOlevaPallo(int kohdeX, int kohdeY);

}
