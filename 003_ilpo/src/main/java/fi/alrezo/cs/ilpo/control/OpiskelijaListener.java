package fi.alrezo.cs.ilpo.control;

import fi.alrezo.cs.ilpo.Opiskelija;

/**
 * Olion on kutsuttava sitä kiinnostuneita kuuntelijoita,
 * kun se havaitsee opiskelijan tilan muuttuneen.
 *
 */
public interface OpiskelijaListener {

    /**
     * Called with the student whose state changed.
     */
    public void opiskelijanTilaMuuttunut(Opiskelija o);

}
