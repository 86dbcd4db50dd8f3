/*
 * Fetches employees and their work contracts through IFacade, using whichever of three queries the
 * search mode in a TyosopimustenHaku selects, and flattens each contract into a UiTyosopimus for
 * the user interface. The array of contracts is shared state that setTyosopimukset replaces on
 * every search, so haeTyosopimus and getTyosopimukset only return data after a search has run.
 * valittuTyosopimus holds the chosen contract id as a string and starts empty.
 */
package fi.alrezo.cs.rooma.kali;

import fi.alrezo.cs.rooma.TietotyyppienHallinta;
import fi.alrezo.cs.rooma.logic.IFacade;
import fi.alrezo.cs.rooma.tira.Henkilo;

import java.util.LinkedList;

/**
 * Class which fetches work contracts from the database and keeps them
 * in the form the user interface needs.
 */
public class Tyosopimuslista {

  private UiTyosopimus[] tyosopimukset; // Kaikki työsopimusolioksi muutetut työntekijät, näytetään käyttäjälle
  private String valittuTyosopimus;

  public Tyosopimuslista() {
    this.valittuTyosopimus = "";
  }

  /**
   * Scans the array in order and returns the first contract whose id, parsed back to int, matches.
   * Returns null when no search has run or nothing matches. The ids parse because setTyosopimukset
   * writes them with Integer.toString.
   */
  public UiTyosopimus haeTyosopimus(int tyosopimusid) {
    int id = -1;
    if (this.tyosopimukset == null) {
      return null;
    }
    for (int i = 0; i < this.tyosopimukset.length; i++) {
      id = Integer.parseInt(this.tyosopimukset[i].getTyosopimusId());
      if (id == tyosopimusid) {
        return this.tyosopimukset[i];
      }
    }
    return null;
  }

  public UiTyosopimus[] getTyosopimukset() {
    return tyosopimukset;
  }

  /**
   * Fetches the employees matching the search conditions and converts their
   * work contracts for the user interface.
   * 
   * @param haku
   *          A bean which contains search conditions for contract.
   * @throws Exception
   */
  public void setTyosopimukset(TyosopimustenHaku haku) throws Exception {

    /* Tuodaan listaan tietty joukko kaikkea sisältäviä henkilötietoja */
    Henkilo[] henkilot = null;
    // Any hakutapa other than these three leaves henkilot null, so the list ends up null below.
    // Each query opens its own facade and closes it in finally, even when the query throws.
    if (haku.getHakutapa() == haku.ALKAVAT) {
      IFacade logic = new IFacade();
      try {
        // The six day, month and year fields become the start and end dates of the query range.
        henkilot = logic.haeTyontekijatiedot(TietotyyppienHallinta
            .luoDate(haku.getAlkuVuosi(), haku.getAlkuKk(), haku.getAlkuPv()), TietotyyppienHallinta.luoDate(
            haku.getLoppuVuosi(), haku.getLoppuKk(), haku.getLoppuPv()), haku.getNaytaSijoitetut());
      } finally {
        logic.close();
      }
      tyosopimukset = null;

    } else if (haku.getHakutapa() == haku.HENKILO) {
      IFacade logic = new IFacade();
      try {
        henkilot = logic.haeTyontekijatiedot(haku.getEtunimi(), haku.getSukunimi(), haku.getNaytaSijoitetut());
      } finally {
        logic.close();
      }
      tyosopimukset = null;

    } else if (haku.getHakutapa() == haku.HUONE) {
      IFacade logic = new IFacade();
      try {
        henkilot = logic.haeTyontekijatiedot(haku.getHuone(), haku.getNaytaSijoitetut());
      } finally {
        logic.close();
      }

    }

    /* Muutetaan henkilötiedot käyttöliittymän vaatimaan muotoon */

    if (henkilot != null) {
      // This array only gives toArray its type; toArray returns a new array sized to the
      // number of contracts.
      this.tyosopimukset = new UiTyosopimus[0];
      UiTyosopimus sopimus;

      LinkedList tyosopimusLista = new LinkedList();
      // Each contract of each person becomes its own row, so a person with two contracts gives two
      // rows that repeat the same work-station data.
      for (int i = 0; i < henkilot.length; i++) {
        for (int n = 0; n < henkilot[i].getSopimukset().length; n++) {
          tyosopimusLista.add(sopimus = new UiTyosopimus());
          sopimus.setHenkilo(henkilot[i].getHenkilonNimi());
          sopimus.setHenkiloId(henkilot[i].getHenkilonId());
          sopimus.setTyosopimusId(Integer.toString(henkilot[i].getSopimukset()[n].getTyosopimuksenId()));
          sopimus.setAlkuaika(TietotyyppienHallinta.muotoileDate(henkilot[i].getSopimukset()[n].getAlkuaika()));
          sopimus.setLoppuaika(TietotyyppienHallinta.muotoileDate(henkilot[i].getSopimukset()[n].getLoppuaika()));
          sopimus.setTuntiaViikossa(henkilot[i].getSopimukset()[n].getTuntiMaaraViikossa());
          // Counts one row per work-station period. Example: stations with 1 and 3 periods give 2
          // stations plus 2 extra rows, so 4. This equals the total number of periods when every
          // station has at least one period.
          int jaksojenLkm = henkilot[i].getTyopisteet().length;

          /*
           * Jokainen työpistejakso saa oman rivinsä, joten jaksoja voi olla
           * enemmän kuin työpisteitä.
           */

          int tyopisteidenLkm = jaksojenLkm;
          for (int tp = 0; tp < tyopisteidenLkm; tp++) {
            if (henkilot[i].getTyopisteet()[tp].getTyopistejaksot().length > 1) {
              jaksojenLkm += (henkilot[i].getTyopisteet()[tp].getTyopistejaksot().length - 1);
            }
          }

          /*
           *  Jos työsopimukselle ei vielä ole lainkaan varauksia, niin
           *  kaikki tyopisteet-kentät jätetään tyhjiksi.
           */
          if (tyopisteidenLkm != 0) {
            // The five arrays are parallel: index j in each describes the same period.
            String[] tmp_huoneet = new String[jaksojenLkm];
            String[] tmp_tyopisteet = new String[jaksojenLkm];
            String[] tmp_puhelimet = new String[jaksojenLkm];
            String[] tmp_jaksojenAlut = new String[jaksojenLkm];
            String[] tmp_jaksojenLoput = new String[jaksojenLkm];
            // j runs across all stations, so rows are filled in station order and, within a
            // station, in period order.
            int j = 0;
            for (int l = 0; l < tyopisteidenLkm; l++) {
              for (int k = 0; k < henkilot[i].getTyopisteet()[l].getTyopistejaksot().length; k++) {
                tmp_huoneet[j] = henkilot[i].getTyopisteet()[l].getHuoneenNimi();
                tmp_tyopisteet[j] = Integer.toString(henkilot[i].getTyopisteet()[l].getTyopisteenId());
                tmp_jaksojenAlut[j] = TietotyyppienHallinta.muotoileDate(henkilot[i].getTyopisteet()[l]
                    .getTyopistejaksot()[k].getAlkuaika());
                tmp_jaksojenLoput[j] = TietotyyppienHallinta.muotoileDate(henkilot[i].getTyopisteet()[l]
                    .getTyopistejaksot()[k].getLoppuaika());
                tmp_puhelimet[j] = henkilot[i].getTyopisteet()[l].getPuhelinnumero();
                j++;
              }
            }
            sopimus.setHuone(tmp_huoneet);
            sopimus.setTyopisteId(tmp_tyopisteet);
            sopimus.setJaksonAlku(tmp_jaksojenAlut);
            sopimus.setJaksonLoppu(tmp_jaksojenLoput);
            sopimus.setPuhelin(tmp_puhelimet);
          }
          // The project name is shown when present; otherwise the contract's nimike is shown
          // instead.
          if (henkilot[i].getSopimukset()[n].getProjekti().getProjektinNimi() != null) {
            sopimus.setProjekti(henkilot[i].getSopimukset()[n].getProjekti().getProjektinNimi());
          } else {
            sopimus.setProjekti(henkilot[i].getSopimukset()[n].getNimike());
          }
        }
      }
      // The raw LinkedList needs the cast. toArray returns a new array sized to the list, so an
      // empty result gives an empty array, not null.
      tyosopimukset = (UiTyosopimus[]) tyosopimusLista.toArray(this.tyosopimukset);
    } else {
      // With no persons fetched the list is null rather than empty, so callers must check for
      // null.
      this.tyosopimukset = null;
    }
  }

  /*
   * Gettereitä ja settereitä
   */
  public String getValittuTyosopimus() {
    return this.valittuTyosopimus;
  }

  public void setValittuTyosopimus(String arvo) {
    this.valittuTyosopimus = arvo;
  }

}
