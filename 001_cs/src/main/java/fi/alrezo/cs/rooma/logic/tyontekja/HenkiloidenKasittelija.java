package fi.alrezo.cs.rooma.logic.tyontekja;

import fi.alrezo.cs.rooma.tira.Henkilo;
import fi.alrezo.cs.rooma.tira.Projekti;
import fi.alrezo.cs.rooma.tira.Tyopiste;
import fi.alrezo.cs.rooma.tira.Tyopistejakso;
import fi.alrezo.cs.rooma.tira.Tyosopimus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Builds Henkilo arrays from two result sets, which must be scrollable, since the code rewinds and
 * steps backwards, and sorted so that all rows of one person (column 1) are adjacent.
 */
public class HenkiloidenKasittelija {

	Connection l_connection;

	public HenkiloidenKasittelija(Connection g_connection) {
		l_connection = g_connection;
	}

	// Muodostetaan henkilöt työsopimus- ja työpistekyselyjen tuloksista
	public Henkilo[] haePreparedStatementitJaPalautaHenkiloita(PreparedStatement l_statement_tyopisteet,
			PreparedStatement l_statement_tyosopimukset, boolean sijoitetutMukaanHakuun) throws SQLException {
		// The first pass only counts distinct consecutive person ids. A person whose rows are not
		// contiguous is counted twice.
		ResultSet l_resultset = l_statement_tyosopimukset.executeQuery();

		int riveja = 0;
		int henkiloita = 0;
		String henkiloMuistissa = null;
		while (l_resultset.next()) {

			if (riveja == 0) {
				// ensimmäinen rivi, aina uusi henkilö
				henkiloita++;
				henkiloMuistissa = new String(l_resultset.getString(1));
			} else if (!l_resultset.getString(1).equals(henkiloMuistissa)) {
				henkiloita++;
				henkiloMuistissa = l_resultset.getString(1);
			}
			riveja++;
		}
		l_resultset.beforeFirst();

		// ei yhtään työsopimusta, ei henkilöitä
		if (henkiloita == 0) {
			// Callers get null, not an empty array, when there are no contract rows.
			return null;
		}

		Henkilo[] henkilot;
		henkilot = new Henkilo[henkiloita];

		// Luodaan henkilöt id:llä ja työsopimusten määrällä
		l_resultset.next();
		henkiloMuistissa = l_resultset.getString(1);
		l_resultset.beforeFirst();

		int henkiloI = 0;
		while (henkiloI < henkiloita) {
			int tyosopimuksia = 0;
			// Stops on the first row of the next person, or after the last row. The previous()
			// call below then moves back to this person's last row, so column 1 there is this
			// person's id.
			while (l_resultset.next() && l_resultset.getString(1).equals(henkiloMuistissa)) {
				tyosopimuksia++;
			}

			// seuraavan henkilön id muistiin
			if (!l_resultset.isAfterLast()) {
				henkiloMuistissa = l_resultset.getString(1);
			}

			// taas edelliseen riviin
			l_resultset.previous();
			// The contract array is sized here but filled only later. Its length records how many
			// rows belong to this person, for example 3 rows give length 3.
			henkilot[henkiloI++] = new Henkilo(l_resultset.getString(1), new Tyosopimus[tyosopimuksia]);

		}

		// Käydään läpi henkilöt ja sille kuuluvat työsopimukset
		l_resultset.first();

		Tyosopimus[] sopimukset = null;

		// iteroidaan henkilot läpi
		for (int i = 0; i < henkilot.length; i++) {
			sopimukset = new Tyosopimus[henkilot[i].getSopimukset().length];

			// täytetään henkilön sopimukset
			for (int j = 0; j < henkilot[i].getSopimukset().length; j++) {

				int luokitus = 0;
				String virkako = l_resultset.getString(5);
				String sivuko = l_resultset.getString(6);
				// Column 5 "V" gives 1 and anything else gives 2. Column 6 "S" then overrides
				// either to 3.
				if ("V".equals(virkako)) {
					luokitus = 1;
				} else
					luokitus = 2;

				if ("S".equals(sivuko)) {
					luokitus = 3;
				}

				sopimukset[j] = new Tyosopimus(l_resultset.getInt(2), l_resultset.getDate(3), l_resultset.getDate(4),
						luokitus, l_resultset.getString(7), l_resultset.getInt(8),
						new Projekti(l_resultset.getInt(9), l_resultset.getString(10), l_resultset.getString(11),
								l_resultset.getDate(12), l_resultset.getDate(13)));
				// The cursor advances exactly one row per contract. It relies on the array lengths
				// set in the first pass matching the row counts.
				l_resultset.next();
			}

			// poistetaan duplikaatit ja laitetaan ne henkilolle
			henkilot[i].setSopimukset(poistaDuplikaatit(sopimukset));

			// nimi henkilön viimeiseltä riviltä
			l_resultset.previous();
			henkilot[i].setHenkilonNimi(
					l_resultset.getString(15) + " " +
					l_resultset.getString(16));
			
			l_resultset.next();
		}

		// Työpistejaksoille uusi statementti
		l_resultset = l_statement_tyopisteet.executeQuery();

		// Ei ole sijoitettu kun resultset tyhjä.

		if (!l_resultset.next()) {
			// With no workplace rows, every person gets an empty array, so later code can read
			// getTyopisteet() without a null check.
			for (int i = 0; i < henkiloita; i++) {
				// laitetaan laittamattomille henkiloille tyopisteet [] vain.
				henkilot[i].setTyopisteet(new Tyopiste[0]);
			}

			// sijoitettuja ei haluta mukaan: suodatetaan sopimukset
			if (!sijoitetutMukaanHakuun) {
				SopimustenKasittelija sk = new SopimustenKasittelija();
				return sk.operoi(henkilot);
			} else
				return henkilot;
		}

		// Laitetaan henkilolle oikeat työpisteet.
		henkiloMuistissa = l_resultset.getString(1);
		l_resultset.beforeFirst();

		for (henkiloI = 0; henkiloI < henkiloita; henkiloI++) {
			int tyopisteita = 0;
			// Etsitään montako työpisteitä
			int tyopisteMuistissa = 0;
			// Counts distinct consecutive workplace ids (column 2) for one person. Rows of one
			// workplace must therefore be adjacent.
			while (l_resultset.next() && l_resultset.getString(1).equals(henkiloMuistissa)) {
				if (tyopisteita == 0) {
					tyopisteita++;
					tyopisteMuistissa = l_resultset.getInt(2);
				} else {
					if (l_resultset.getInt(2) != tyopisteMuistissa) {
						tyopisteita++;
						tyopisteMuistissa = l_resultset.getInt(2);
					}
				}
			}

			if (!l_resultset.isAfterLast()) {
				henkiloMuistissa = l_resultset.getString(1);
			}

			// taas edelliseen riviin
			l_resultset.previous();

			// People in the contract list with no workplace rows are skipped here and given empty
			// arrays. Both queries must order persons the same way.
			while (henkiloI < henkiloita && !henkilot[henkiloI].getHenkilonId().equals(l_resultset.getString(1))) {
				// laitetaan laittamattomille henkiloille tyopisteet [] vain.
				henkilot[henkiloI].setTyopisteet(new Tyopiste[0]);
				henkiloI++;
			}

			if (henkiloI < henkiloita) {
				// oikean kokoinen työpistetaulukko henkilölle
				henkilot[henkiloI].setTyopisteet(new Tyopiste[tyopisteita]);
			}
		}

		// Luodaan henkilöille työpisteet ja jaksojen määrät
		l_resultset.first();
		// tyopisteMuistissa carries the current workplace id across people, so a run ends when
		// either the workplace or the person changes.
		int tyopisteMuistissa = l_resultset.getInt(2);

		for (henkiloI = 0; henkiloI < henkiloita; henkiloI++) {

			Tyopiste[] tyopisteet = new Tyopiste[henkilot[henkiloI].getTyopisteet().length];

			// iteroidaan kaikki henkilön työpisteet
			for (int tpI = 0; tpI < henkilot[henkiloI].getTyopisteet().length; tpI++) {
				int tpjaksoja = 0;

				// Counts period rows for this workplace. For example, 2 consecutive rows with the
				// same person and workplace give tpjaksoja 2.
				while (!l_resultset.isAfterLast() &&
						// sama työpiste
						l_resultset.getInt(2) == tyopisteMuistissa &&
						// onko se sama henkilö, jolle sijoituksia etsitään
						l_resultset.getString(1).equals(henkilot[henkiloI].getHenkilonId())) {
					tpjaksoja++;
					tyopisteMuistissa = l_resultset.getInt(2);
					l_resultset.next();
				}

				if (!l_resultset.isAfterLast()) {
					tyopisteMuistissa = l_resultset.getInt(2);
				}
				// taas edelliseen riviin
				l_resultset.previous();

				// luodaan tyhjä Työpiste-olio
				tyopisteet[tpI] = new Tyopiste(l_resultset.getInt(2), tpI + 1,
						l_resultset.getString(8), l_resultset.getString(3), new Tyopistejakso[tpjaksoja]);

				// meneillään olevaan riviin
				l_resultset.next();

			} // tyopisteet end

			// kiinnitetään henkilölle nämä löydetyt työpisteet
			henkilot[henkiloI].setTyopisteet(tyopisteet);
		}

		// Nyt löydetään kullekin työpisteelle kuuluvat sijoitukset
		l_resultset.beforeFirst();
		for (henkiloI = 0; henkiloI < henkiloita; henkiloI++) {

			for (int tpI = 0; tpI < henkilot[henkiloI].getTyopisteet().length; tpI++) {

				Tyopistejakso[] tpjaksot = new Tyopistejakso[henkilot[henkiloI].getTyopisteet()[tpI]
						.getTyopistejaksot().length];
				// iteroidaan kyseisen työpisteen jaksot
				for (int tpjI = 0; tpjI < henkilot[henkiloI].getTyopisteet()[tpI].getTyopistejaksot().length; tpjI++) {

					// seuraava rivi
					l_resultset.next();

					tpjaksot[tpjI] = new Tyopistejakso(l_resultset.getInt(4), l_resultset.getInt(2),
							l_resultset.getString(1), // id
							l_resultset.getString(9) + " " + l_resultset.getString(10), // nimi
							l_resultset.getDate(5), l_resultset.getDate(6), l_resultset.getInt(7));

				}
				henkilot[henkiloI].getTyopisteet()[tpI].setTyopistejaksot(tpjaksot);

			}
		}

		// sijoitettuja ei haluta mukaan: suodatetaan sopimukset
		if (!sijoitetutMukaanHakuun) {
			SopimustenKasittelija sk = new SopimustenKasittelija();
			return sk.operoi(henkilot);
		} else
			return henkilot;
	}


	private Tyosopimus[] poistaDuplikaatit(Tyosopimus[] sopimukset) {
		return new TreeSet<Tyosopimus>(Arrays.asList(sopimukset)).toArray(new Tyosopimus[0]);
	}

}
