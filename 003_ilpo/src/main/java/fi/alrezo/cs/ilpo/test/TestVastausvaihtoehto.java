/*
 * Creates one Kysymys and 666 Vastausvaihtoehto objects that all refer to it, and puts each option
 * into two lists. The lists are compared pairwise by option text, text form and answer number, and
 * finally the question must still report ok().
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Kysymys;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.Vastausvaihtoehto;

import java.util.Iterator;
import java.util.LinkedList;

import junit.framework.TestCase;

/**
 * Luokka, joka testaa Vastausvaihtoehto-luokkaa.
 * 
 */
public class TestVastausvaihtoehto extends TestCase {

	LinkedList<Vastausvaihtoehto> yksi;
	LinkedList<Vastausvaihtoehto> kaksi;

	LinkedList<Opiskelija> kolme;

	/**
	 * Konstruktori, joka alustaa TestVastausvaihtoehto-olion.
	 * 
	 * @param s
	 *            TestVastausvaihtoehto-olion nimi.
	 */
	public TestVastausvaihtoehto(String s) {
		super(s);
	}

	/**
	 * Alustaa linkitetyt listat, joita käytetään hyväksi testauksessa.
	 */
	public void setUp() {
		yksi = new LinkedList<Vastausvaihtoehto>();
		kaksi = new LinkedList<Vastausvaihtoehto>();
		kolme = new LinkedList<Opiskelija>();
	}

	/**
	 * Testimetodi.
	 */
	public void testataanLuokkaYleisesti() {
		// The question number is a random integer from 0 to 665, because the cast truncates
		// Math.random() * 666.
		Kysymys kyy = new Kysymys("w" + Math.random(),
				(int) (Math.random() * 666), true);
		for (int i = 0; i < 666; i++) {
			// Multiplication binds tighter than string concatenation, so the second argument is
			// "z" followed by a random decimal below 666.
			Vastausvaihtoehto vv = new Vastausvaihtoehto("w" + Math.random(),
					"z" + Math.random() * 666, kyy);
			yksi.add(vv);
			kaksi.add(vv);
		}

		Iterator<Vastausvaihtoehto> iYksi = yksi.iterator();
		Iterator<Vastausvaihtoehto> iKaksi = kaksi.iterator();

		while (iYksi.hasNext() && iKaksi.hasNext()) {
			Vastausvaihtoehto y = iYksi.next();
			Vastausvaihtoehto z = iKaksi.next();
			assertTrue(y.annaVaihtoehto().equals(z.annaVaihtoehto()));
			assertTrue(y.toString().equals(z.toString()));
			assertTrue(y.annaVastausnumero() == z.annaVastausnumero());
		}// while
		assertTrue(kyy.ok());
	}// testataanLuokkaYleisesti
}// TestVastausvaihtoehto
