package fi.alrezo.cs.rooma.kali;

import fi.alrezo.cs.rooma.logic.IFacade;
import fi.alrezo.cs.rooma.tira.HuoneenNimi;
import fi.alrezo.cs.rooma.tira.Projekti;

/**
 * Class which holds the room names and the current and future projects
 * fetched from the database for placing employees.
 */
public class TyontekijanSijoittaminen {

  /**
   * These codes tell which submit button on the page was pressed; -1 means no button was
   * recognised.
   */
  public final static int SUBMITNAPPIA_EI_TUNNISTETTU = -1;
  public final static int LISAA_TYOPISTE_SUBMIT = 0;
  public final static int VALITSE_TYOSOPIMUS_SUBMIT = 1;
  public final static int HAE_HUONEET_SUBMIT = 2;
  public final static int POISTA_TYOPISTE_SUBMIT = 3;
  public final static int MUOKKAA_VARAUSTA_SUBMIT = 4;
  public final static int POISTA_VARAUS_SUBMIT = 5;
  public final static int TYOPISTEEN_VARAAMINEN_SUBMIT = 6;
  public final static int SIIRTO_TYOPISTEESEEN_SUBMIT = 7;
  public final static int TALLENNA_VARAUS_SUBMIT = 8;
  public final static int VALITSE_VARAUS_SUBMIT = 9;

  private HuoneenNimi[] huoneidenNimet;
  private Projekti[] projektienNimet;

  /**
   * Constructor
   * 
   * @throws Exception
   */
  public TyontekijanSijoittaminen() throws Exception {
    // Both lists are loaded from the database when the object is built, so construction fails with
    // the exception of either query.
    setHuoneidenNimet();
    setProjektienNimet();
  }

  public HuoneenNimi[] getHuoneidenNimet() {
    return this.huoneidenNimet;
  }

  public Projekti[] getProjektienNimet() {
    return this.projektienNimet;
  }

  public void setHuoneidenNimet() throws Exception {
    // Each load opens its own facade and closes it again, also when the query throws.
    IFacade logic = new IFacade();
    try {
      // The true argument is passed on to the facade as it stands.
      huoneidenNimet = logic.haeHuoneidenNimet(true);
    } finally {
      logic.close();
    }
  }

  public void setProjektienNimet() throws Exception {
    IFacade logic = new IFacade();
    try {
      projektienNimet = logic.haeNykyisetJaTulevatProjektit();
    } finally {
      logic.close();
    }
  }

}
