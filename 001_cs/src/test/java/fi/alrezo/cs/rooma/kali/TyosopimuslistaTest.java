/*
 * Checks the contract list beans on the page database. Each test sets search fields on one
 * TyosopimustenHaku, and hae runs that search through Tyosopimuslista and flattens the rows to
 * strings for comparison. The naytaSijoitetut flag decides whether contracts already placed in
 * workstations are listed too, which is why several searches run with it both off and on.
 */
package fi.alrezo.cs.rooma.kali;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The contract list page's jobs, through the beans as tyosopimuslista.jsp calls them.
 */
public class TyosopimuslistaTest {
	@Rule
	public SivujenTietokanta tietokanta = new SivujenTietokanta();

	private final Tyosopimuslista lista = new Tyosopimuslista();
	private final TyosopimustenHaku haku = new TyosopimustenHaku();

	/** Searches and returns the rows as "contract person project". */
	private List<String> hae(boolean naytaSijoitetut) throws Exception {
		// The flag is set on the shared search object before each run, so it always reflects the
		// latest call.
		haku.setNaytaSijoitetut(naytaSijoitetut);
		lista.setTyosopimukset(haku);
		List<String> rivit = new ArrayList<>();
		for (UiTyosopimus sopimus : lista.getTyosopimukset()) {
			rivit.add(sopimus.getTyosopimusId() + " " + sopimus.getHenkilo() + " " + sopimus.getProjekti());
		}
		return rivit;
	}

	@Test
	public void hakuAlkamispaivanMukaan() throws Exception {
		haku.setHakutapa(haku.ALKAVAT);
		haku.setAlkuPv(1);
		haku.setAlkuKk(1);
		haku.setAlkuVuosi(2030);
		haku.setLoppuPv(15);
		haku.setLoppuKk(2);
		haku.setLoppuVuosi(2030);
		// With placed contracts hidden, only the contract that has no workstation for its time
		// remains.
		assertEquals("[1003 Liisa Virtanen assistentti]", hae(false).toString());
		assertEquals("[1001 Matti Meikäläinen Rooma, 1002 Matti Meikäläinen Kali, 1003 Liisa Virtanen assistentti]",
				hae(true).toString());
	}

	@Test
	public void hakuNimella() throws Exception {
		haku.setHakutapa(haku.HENKILO);
		haku.setSukunimi("Sivu");
		// Part of the surname is enough to match; this person is already placed, so the row
		// appears only when placed contracts are included.
		assertEquals("[]", hae(false).toString());
		assertEquals("[1004 Pekka Sivunen tuntiopettaja]", hae(true).toString());
		UiTyosopimus pekka = lista.getTyosopimukset()[0];
		// For a placed contract, the row also carries its room and the start of its workstation
		// period.
		assertArrayEquals(new String[] {"A215"}, pekka.getHuone());
		assertArrayEquals(new String[] {"01.03.2030"}, pekka.getJaksonAlku());
	}

	@Test
	public void hakuHuoneella() throws Exception {
		haku.setHakutapa(haku.HUONE);
		haku.setHuone(1);
		assertEquals("[1001 Matti Meikäläinen Rooma, 1002 Matti Meikäläinen Kali]", hae(true).toString());
	}

	@Test
	public void tyosopimuksenValinta() throws Exception {
		haku.setHakutapa(haku.HENKILO);
		hae(true);
		lista.setValittuTyosopimus("1003");
		// The chosen id is kept as a string, as the form posts it, and is parsed for a lookup
		// among the last search's rows.
		UiTyosopimus valittu = lista.haeTyosopimus(Integer.parseInt(lista.getValittuTyosopimus()));
		assertEquals("VIRTANLI0001 01.02.2030 30.06.2030 40",
				valittu.getHenkiloId() + " " + valittu.getAlkuaika() + " " + valittu.getLoppuaika() + " " + valittu.getTuntiaViikossa());
		// An id that is not among the rows gives null.
		assertNull(lista.haeTyosopimus(9999));
	}
}
