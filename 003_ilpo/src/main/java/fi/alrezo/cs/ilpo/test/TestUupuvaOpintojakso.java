/*
 * Builds 666 UupuvaOpintojakso objects around randomly filled Opintojakso instances and adds each
 * to both lists. It then walks the lists in step, comparing course code, text form, wrapped
 * Opintojakso and flag, and checks that ylenKatso sets the flag and peruYlenKatsominen clears it.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Opintojakso;
import fi.alrezo.cs.ilpo.UupuvaOpintojakso;

import java.util.Iterator;
import java.util.LinkedList;

import junit.framework.TestCase;

/**
 * Luokka, joka testaa UupuvaOpintojakso-luokkaa.
 * 
 */
public class TestUupuvaOpintojakso extends TestCase {

	/**
	 * setUp gives both lists fresh empty instances before each test method.
	 */
	LinkedList<UupuvaOpintojakso> yksi;
	LinkedList<UupuvaOpintojakso> kaksi;

	/**
	 * Konstruktori, joka alustaa TestUupuvaOpintojakso-olion.
	 * 
	 * @param s
	 *            TestUupuvaOpintojakso-olion nimi.
	 */
	public TestUupuvaOpintojakso(String s) {
		super(s);
	}

	/**
	 * Alustaa kaksi linkitettyä listaa, joita käytetään hyväksi testauksessa.
	 */
	public void setUp() {
		yksi = new LinkedList<UupuvaOpintojakso>();
		kaksi = new LinkedList<UupuvaOpintojakso>();
	}

	/**
	 * Testimetodi.
	 */
	public void testataanLuokkaYleisesti() {
		for (int i = 0; i < 666; i++) {
			Opintojakso joo = new Opintojakso("w" + Math.random(), "y"
					+ Math.random(), Math.random());
			UupuvaOpintojakso h = new UupuvaOpintojakso(joo);
			yksi.add(h);
			kaksi.add(h);
		}// for

		Iterator<UupuvaOpintojakso> iYksi = yksi.iterator();
		Iterator<UupuvaOpintojakso> iKaksi = kaksi.iterator();

		// The same object goes into both lists at each step, so each y and z is one instance and
		// the comparisons hold by identity. The loop stops when either iterator runs out, here
		// after 666 rounds.
		while (iYksi.hasNext() && iKaksi.hasNext()) {
			UupuvaOpintojakso y = iYksi.next();
			UupuvaOpintojakso z = iKaksi.next();
			assertTrue(y.annaKurssikoodi().equals(z.annaKurssikoodi()));
			assertTrue(y.toString().equals(z.toString()));
			assertTrue(y.annaOpintojakso() == z.annaOpintojakso());
			assertTrue(y.katsotaankoYlen() == z.katsotaankoYlen());
			y.ylenKatso();
			assertTrue(y.katsotaankoYlen());
			y.peruYlenKatsominen();
			assertFalse(y.katsotaankoYlen());
		}// while

	}// testataanLuokkaYleisesti
}// TestUupuvaOpintojakso
