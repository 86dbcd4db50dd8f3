/*
 * Fixed group box that always has the same name and holds no balls. Its anchor point marks the
 * bottom-left corner, so the box sits above that point. For example, kiinteay 500 with height 140
 * gives y 360. palautaPaikalleen moves it back there after a drag.
 */
package fi.alrezo.cs.ilpo.view;

public class NakymaUusiRyhma extends NakymaRyhma {


    private int kiinteax;
    private int kiinteay;


    public NakymaUusiRyhma(int kiinteax, int kiinteay) {
        super();
        this.kiinteax = kiinteax;
        this.kiinteay = kiinteay - korkeus;
        x = this.kiinteax;
        y = this.kiinteay;
        paivitaKuva();
    }

    public String annaNimi() {
        return "Uusi ryhmä";
    }

    public void palautaPaikalleen() {
        x = kiinteax;
        y = kiinteay;
    }

    /**
     * Draws the unselected mid-size box, writes the name at (4,12) and then applies the dimming
     * used while it is being moved.
     */
    public void paivitaKuva() {
        super.paivitaKuva();

        imageG.drawImage(kuva[KUVA_SOPIVA][KUVA_VALITTU_EI], 0, 0, null);

        imageG.setColor(NIMIVARI);
        imageG.setFont(RYHMAOTSIKKOFONTTI);
        imageG.drawString(this.annaNimi(), 4, 12);

        tarkistaKuvanLapinakyvyys();
    }


    public SiirtyvaPallo annaKohdallaOlevaPallo(int kohdeX, int kohdeY) {
        return null;
    }

}
