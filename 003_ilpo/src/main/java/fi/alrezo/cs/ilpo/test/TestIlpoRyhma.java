/*
 * Tests IlpoRyhma's link to IlmoRyhma, its student-count limits and its student removal. setUp
 * builds a fresh ir with limits through asetaKoot and empties the three lists before each test.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.IlmoRyhma;
import fi.alrezo.cs.ilpo.IlpoRyhma;
import fi.alrezo.cs.ilpo.Opiskelija;

import java.util.Iterator;
import java.util.LinkedList;

import junit.framework.TestCase;

/*
 * - ok
 * - ryhmän koko (koot annetulto). Aseta riittävän pieneksi ja suureksi.
 */

public class TestIlpoRyhma extends TestCase {
	IlpoRyhma ir;
	LinkedList/* <IlpoRyhma> */iprt;
	LinkedList/* <IlmoRyhma> */imrt;
	LinkedList/* <Opiskelija> */opiskelijat;
	/**
	 * Bounds given to asetaKoot in setUp. The size assertions treat both as inclusive.
	 */
	final int MINIMIKOKO = 69;
	final int MAKSIMIKOKO = 88;

	public TestIlpoRyhma(String s) {
		super(s);
	}

	public void setUp() {
		ir = new IlpoRyhma();
		iprt = new LinkedList();
		imrt = new LinkedList();
		opiskelijat = new LinkedList();
		ir.asetaKoot(MINIMIKOKO, MAKSIMIKOKO);
	}

	/**
	 * Links 666 pairs with asetaIlmoRyhma. The test expects the link to be two-way: after
	 * poistaIlmoRyhma on the IlpoRyhma side, the matching IlmoRyhma must also return null from
	 * annaIlpoRyhma.
	 */
	public void testaaViitteetIlmoRyhmaan() {
		for (int i = 0; i < 666; i++) {
			IlpoRyhma apu = new IlpoRyhma();
			IlmoRyhma papu = new IlmoRyhma(i);
			apu.asetaIlmoRyhma(papu);

			iprt.add(apu);
			imrt.add(papu);
		}

		Iterator iter = iprt.iterator();
		while (iter.hasNext()) {
			IlpoRyhma i = (IlpoRyhma) iter.next();
			assertTrue(i.ok());
		}

		iter = imrt.iterator();
		while (iter.hasNext()) {
			IlmoRyhma i = (IlmoRyhma) iter.next();
			assertTrue(i.ok());
		}

		iter = iprt.iterator();
		while (iter.hasNext()) {
			IlpoRyhma i = (IlpoRyhma) iter.next();
			i.poistaIlmoRyhma();
			assertTrue(i.ok());
			assertTrue(i.annaIlmoRyhma() == null);
		}

		iter = imrt.iterator();
		while (iter.hasNext()) {
			IlmoRyhma i = (IlmoRyhma) iter.next();
			assertTrue(i.ok());
			assertTrue(i.annaIlpoRyhma() == null);
		}

	}

	public void testaaViitteetOpiskelijaan() {
		// On pass i the student list holds i students and a new group receives all of them, so
		// group sizes run from 1 to 665.
		for (int i = 1; i < 666; i++) {

			opiskelijat.add(new Opiskelija("w" + Math.random(),
					"y" + Math.random(), "z" + Math.random(),
					"p" + Math.random(), i, "o" + Math.random()));
			IlpoRyhma apu = new IlpoRyhma();
			Iterator iter = opiskelijat.iterator();
			while (iter.hasNext()) {
				Opiskelija o = (Opiskelija) iter.next();
				apu.lisaaOpiskelija(o);
			}
			
			// Sizes below 69 must count as too few, 69 through 88 as acceptable, and above 88 as
			// too many. For example, i = 88 is acceptable and i = 89 is too many.
			if(i<MINIMIKOKO) {
				assertTrue(apu.onkoLiianVahanOpiskelijoita());
				assertFalse(apu.onkoLiikaaOpiskelijoita());
			}
			
			if(i>=MINIMIKOKO && i <= MAKSIMIKOKO) {
				assertFalse(apu.onkoLiianVahanOpiskelijoita());
				assertFalse(apu.onkoLiikaaOpiskelijoita());
			}
			
			if(i > MAKSIMIKOKO) {
				assertFalse(apu.onkoLiianVahanOpiskelijoita());
				assertTrue(apu.onkoLiikaaOpiskelijoita());
			}

			iprt.add(apu);
		}

		Iterator iter = iprt.iterator();
		while (iter.hasNext()) {
			IlpoRyhma i = (IlpoRyhma) iter.next();
			assertTrue(i.ok());
		}

		// The student added on pass k belongs to the groups of passes k through 665. Clearing
		// every group must therefore bring each student's group count to 0.
		iter = iprt.iterator();
		while (iter.hasNext()) {
			IlpoRyhma i = (IlpoRyhma) iter.next();
			i.poistaOpiskelijat();
		}

		iter = opiskelijat.iterator();
		while (iter.hasNext()) {
			Opiskelija o = (Opiskelija) iter.next();
			assertTrue(o.monessakoRyhmassa() == 0);
		}
	}
}
