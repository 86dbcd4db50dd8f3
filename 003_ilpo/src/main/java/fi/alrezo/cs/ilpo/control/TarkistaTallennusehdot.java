/*
 * Checks whether a course's groups are ready to be saved, reading the course through the Ilpo
 * object on every call. tarkistaVirheet runs seven independent checks over the ilpo groups, their
 * students and the ilmo groups. Each check stops at its first hit, so it adds at most one fixed
 * message line.
 */
package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.IlmoRyhma;
import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.IlpoRyhma;
import fi.alrezo.cs.ilpo.Opiskelija;

/**
 * Luokka tarkistaa tallennusehdot ja kokoaa havaitut puutteet yhdeksi
 * virheilmoitukseksi.
 */

public class TarkistaTallennusehdot {

    private Ilpo ilpo;

    public TarkistaTallennusehdot(Ilpo ilpo) {
        this.ilpo = ilpo;
    }

    /**
     * Tarkistaa, onko jokaiseen ilpo-ryhmään liitetty ilmo-ryhmä.
     */

    public boolean onkoHenkilokuntalaisetLiitetty() {
        // Returns true when there are no ilpo groups at all, and false at the first group whose
        // ilmo group is null.
        for (IlpoRyhma ir : ilpo.annaKurssi().annaIlpoRyhmat()) {
            if (ir.annaIlmoRyhma() == null)
                return false;
        }
        return true;
    }

    /**
     * Returns an empty string when every check passes. Otherwise it returns one newline-terminated
     * line per failed check, in the fixed order below, so at most seven lines.
     */
    public String tarkistaVirheet() {
        String puutteet = "";

        for (IlpoRyhma ir : ilpo.annaKurssi().annaIlpoRyhmat()) {
            if (!ir.onkoLukittu()) {
                puutteet += "- kaikkia ryhmiä ei ole lukittu (VAIN lukitut ryhmät huomioidaan!)\n";
                break;
            }
        }

        // Kukin puute ilmoitetaan vain kerran
        lukitut: for (IlpoRyhma ir : ilpo.annaKurssi().annaIlpoRyhmat()) {
            // Unlocked groups are skipped here because the previous check already reports them.
            if (!ir.onkoLukittu())
                continue;
            for (Opiskelija op : ir.annaOpiskelijat()) {
                if (!op.onkoLukittu()) {
                    puutteet += "- lukittujen ryhmien kaikki opiskelijat eivät ole "
                            + "lukittu (näitä opiskelijoita EI huomioida!)\n";
                    // The labelled break leaves both loops at the first unlocked student.
                    break lukitut;
                }
            }
        }

        if (!ilpo.annaKurssi().onkoKelvollisetOpiskelijatRyhmissa()) {
            puutteet += "- kaikkia kelvollisia opiskelijoita ei ole jaettu ryhmiin\n";
        }

        puutteelliset: for (IlpoRyhma ir : ilpo.annaKurssi().annaIlpoRyhmat()) {
            for (Opiskelija op : ir.annaOpiskelijat()) {
                if (op.onkoPuutteita()) {
                    puutteet += "- joillakin opiskelijoilla on puutteita opintosuorituksissa\n";
                    break puutteelliset;
                }
            }
        }

        // This check goes from ilmo groups to ilpo groups, the opposite direction from
        // onkoHenkilokuntalaisetLiitetty.
        for (IlmoRyhma ir : ilpo.annaKurssi().annaIlmoRyhmat()) {
            if (ir.annaIlpoRyhma() == null) {
                puutteet += "- kaikkia henkilökuntalaisia ei ole sijoitettu ryhmiin\n";
                break;
            }
        }

        for (IlpoRyhma ir : ilpo.annaKurssi().annaIlpoRyhmat()) {
            if (ir.onkoLiikaaOpiskelijoita()) {
                puutteet += "- joihinkin ryhmiin on sijoitettu liikaa opiskelijoita\n";
                break;
            }
        }

        for (IlpoRyhma ir : ilpo.annaKurssi().annaIlpoRyhmat()) {
            if (ir.onkoLiianVahanOpiskelijoita()) {
                puutteet += "- joihinkin ryhmiin on sijoitettu liian vähän opiskelijoita\n";
                break;
            }
        }

        return puutteet;

    }

}
