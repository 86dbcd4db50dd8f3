/*
 * Tests IlmoRyhma's staff list and its two comparisons, vertaa and muuttunut. The test changes ir
 * while vir stays as the reference, and both start with group number 666.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Henkilokuntalainen;
import fi.alrezo.cs.ilpo.IlmoRyhma;

import java.util.Iterator;
import java.util.LinkedList;

import junit.framework.TestCase;

public class TestIlmoRyhma extends TestCase {
	IlmoRyhma ir, vir;
	LinkedList<Henkilokuntalainen> hk;

	public TestIlmoRyhma(String s) {
		super(s);
	}

	public void setUp() {
		ir = new IlmoRyhma(666);
		vir = new IlmoRyhma(666);
		hk = new LinkedList<Henkilokuntalainen>();
	}

	public void testaaYleisetMetodit() {
		assertTrue(ir.annaRyhmanumero() == 666);

		for (int i = 0; i < 666; i++) {
			Henkilokuntalainen h = new Henkilokuntalainen("w" + Math.random(),
					"y" + Math.random(), "z" + Math.random());

			ir.lisaaHenkilokuntalainen(h);
			// The same Henkilokuntalainen goes into both groups, so after each add their lists
			// match and vertaa must hold.
			vir.lisaaHenkilokuntalainen(h);

			hk.add(h);
			assertTrue(ir.vertaa(vir));
		}

		assertTrue(ir.annaHenkilokuntalaiset().containsAll(hk));

		// korvataan tietojäsenet, tehdään se toisella is-suhteisella
		// oliolla,
		// mutta ei samalla (to see that it works)
		Iterator<Henkilokuntalainen> i = hk.iterator();
		// The first staff member is removed from hk and kept in apu to be added back later.
		Henkilokuntalainen apu = i.next();
		hk.remove(apu);

		ir.vaihdaHenkilokuntalaiset(hk);
		assertFalse(ir.vertaa(vir));
		assertTrue(ir.annaHenkilokuntalaiset().containsAll(hk));
		assertTrue(ir.muuttunut(vir));

		// After switching to an empty list, the identifier is expected to be # followed by the
		// group number, here #666. Adding apu back leaves ir with one member against vir's 666.
		hk.clear();
		ir.vaihdaHenkilokuntalaiset(hk);
		assertTrue(ir.annaTunniste().equals("#666"));
		ir.lisaaHenkilokuntalainen(apu);
		assertTrue(ir.muuttunut(vir));
		assertFalse(ir.vertaa(vir));

		// Copying vir's list back is expected to make the groups equal again, so muuttunut must
		// report no change.
		ir.vaihdaHenkilokuntalaiset(vir.annaHenkilokuntalaiset());
		assertFalse(ir.muuttunut(vir));
		assertTrue(ir.vertaa(vir));
	}
}
