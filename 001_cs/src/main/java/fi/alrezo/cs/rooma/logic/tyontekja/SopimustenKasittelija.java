/*
 * Removes from each person the contracts whose remaining time is fully covered by that person's
 * placement periods, then drops persons left without contracts. operoi gathers each person's
 * placement periods from all workplaces, sorted by start, and tests each contract with
 * onkoSijoitusTallaSopimukselle. It writes the remaining contracts back with setSopimukset. The
 * given Henkilo objects are changed in place, and a new, possibly shorter array is returned.
 */
package fi.alrezo.cs.rooma.logic.tyontekja;

import fi.alrezo.cs.rooma.tira.Henkilo;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;
import fi.alrezo.cs.rooma.tira.Tyosopimus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ListIterator;

public class SopimustenKasittelija {

		public static void main(String args[]) {
		}
	
		
		public Henkilo[] operoi(Henkilo[] henkilot) {
			
			Tyopistejakso[] varaus;
			
			for (int henkiloI = 0; henkiloI < henkilot.length; henkiloI++) {
				varaus = lueVaraukset(henkilot[henkiloI]);
				ArrayList sopimusList = lueSopimukset(henkilot[henkiloI]); 
				ListIterator iter = sopimusList.listIterator(0);
			
				while (iter.hasNext()) {
					Tyosopimus sopimus = (Tyosopimus)iter.next();

					// Removing through the iterator lets the list shrink safely while it is being
					// walked.
					if (onkoSijoitusTallaSopimukselle(sopimus, varaus)) {
						iter.remove();
					}
				}
				henkilot[henkiloI].setSopimukset((Tyosopimus[])(sopimusList.toArray(new Tyosopimus[0])));
				
			}
			// poistetaan lopulta henkilöt, joilla ei sopimuksia
			return poistaHenkilotJoillaEiSopimuksia(henkilot);
		}
		
		private Henkilo[] poistaHenkilotJoillaEiSopimuksia(Henkilo[] henkilot) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < henkilot.length; i++) {
				list.add(henkilot[i]);
			}
		
			ListIterator iter = list.listIterator(0);
			
			while (iter.hasNext()) {
				Henkilo h = (Henkilo)iter.next();
				// A person whose contracts were all covered, or who had none, is left out of the
				// result.
				if (h.getSopimukset().length == 0) {
					iter.remove();
				}
			}
			return (Henkilo[])(list.toArray(new Henkilo[0]));
		}

	
	
		/**
		 * Selvitetään, kattavatko alkuajan mukaan järjestetyt varaukset
		 * sopimuksen jäljellä olevan ajan.
		 */
		private boolean onkoSijoitusTallaSopimukselle(Tyosopimus sopimus, Tyopistejakso[] varaus) {
			
			Date alku = sopimus.getAlkuaika();
			Date loppu = sopimus.getLoppuaika();
			
			// mennyttä aikaa ei tarkastella
			if (alku.before(new Date(System.currentTimeMillis()))) {
				// Only the time from now on counts, so a contract that has already started is
				// measured from the current moment.
				alku = new Date(System.currentTimeMillis());
			}
			// viimeisin päivä, jona alkava varaus jatkaa kattavuutta
			Date raja = alku;
			
			for (int i = 0; i < varaus.length; i++) {

				// varaus alkaa viimeistään tarkasteltavan jakson alussa tai katetun osan jälkeisenä päivänä?
				if (!varaus[i].getAlkuaika().after(raja)) {

					// A placement with no end date does not extend the covered part.
					if (varaus[i].getLoppuaika() != null) {

						// Example: the contract ends on day 30 and today is day 1. A placement for
						// days 0–15 sets alku to 15 and raja to 16. One for days 16–35 then sets
						// alku to 35, which is not before 30.
						if (varaus[i].getLoppuaika().after(alku)) {
							alku = varaus[i].getLoppuaika(); // siirretään jakson alkua
							GregorianCalendar seuraava = new GregorianCalendar();
							seuraava.setTime(alku);
							seuraava.add(GregorianCalendar.DATE, 1);
							raja = seuraava.getTime();
						}
					}
				}
				// This check runs only inside the loop, so with no placements the result is false.
				if (!alku.before(loppu))
					return true;

			}
			
			return false;
		}


		private Tyopistejakso[] lueVaraukset(Henkilo henkilo) {
			ArrayList list = new ArrayList();
			for (int tpI = 0; tpI < henkilo.getTyopisteet().length; tpI++) {
				for (int tpjI = 0; tpjI < henkilo.getTyopisteet()[tpI].getTyopistejaksot().length; tpjI++) {
					list.add(henkilo.getTyopisteet()[tpI].getTyopistejaksot()[tpjI]);
				}
			}
			
			// Start order is needed because the coverage check extends one continuous span and
			// never goes back to earlier placements.
			Collections.sort(list, new NousevaAlkuaika());
			
			Tyopistejakso[] varaus = (Tyopistejakso[])(list.toArray(new Tyopistejakso[0]));
			return varaus;
		}
		
		private static class NousevaAlkuaika implements Comparator {
			NousevaAlkuaika() { }
		
			public int compare(Object o1, Object o2) {
				return ((Tyopistejakso)o1).getAlkuaika().compareTo(((Tyopistejakso)o2).getAlkuaika());
			}
		}
		
		
		private ArrayList lueSopimukset(Henkilo henkilo) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < henkilo.getSopimukset().length; i++) {
				list.add(henkilo.getSopimukset()[i]);
			}
			
			return list;
		}
		
	}
