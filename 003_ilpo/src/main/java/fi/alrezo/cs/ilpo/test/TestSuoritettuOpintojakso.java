/*
 * Tests SuoritettuOpintojakso in two phases. First, 666 completions, each attached to a new
 * Opiskelija, are compared pairwise through getters and toString and checked with ok(). Then each
 * student receives a second completion, and every completion in the student's list must pass ok().
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Opintojakso;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.SuoritettuOpintojakso;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import junit.framework.TestCase;

public class TestSuoritettuOpintojakso extends TestCase {
	LinkedList yksi;

	LinkedList kaksi;

	LinkedList kolme;

	public TestSuoritettuOpintojakso(String s) {
		super(s);
	}

	public void setUp() {
		yksi = new LinkedList();
		kaksi = new LinkedList();
		kolme = new LinkedList();
	}

	public void testataanLuokkaYleisesti() {
		for (int i = 0; i < 666; i++) {
			Opintojakso joo = new Opintojakso("w" + Math.random(), "y"
					+ Math.random(), Math.random());
			// new Date(0) gives every completion the same fixed epoch timestamp, so the date
			// values do not depend on when the test runs.
			SuoritettuOpintojakso h = new SuoritettuOpintojakso(joo, new Date(
					0), "y" + Math.random());
			
			Opiskelija oo = new Opiskelija("w" + Math.random(), "y"
					+ Math.random(), "z" + Math.random(), "p" + Math.random(),
					i, "o" + Math.random());
			kolme.add(oo);
			// Attaching the completion here means the second phase finds it already in the
			// student's list.
			oo.lisaaSuoritettuOpintojakso(h);
			
			yksi.add(h);
			kaksi.add(h);
		}

		Iterator iYksi = yksi.iterator();
		Iterator iKaksi = kaksi.iterator();
		while (iYksi.hasNext() && iKaksi.hasNext()) {
			SuoritettuOpintojakso y = (SuoritettuOpintojakso) iYksi.next();
			SuoritettuOpintojakso z = (SuoritettuOpintojakso) iKaksi.next();
			// Both iterators return the same instance at each step, so every getter is compared
			// with a second read of itself.
			assertTrue(y.annaArvosana().equals(z.annaArvosana()));
			assertTrue(y.annaKurssikoodi().equals(z.annaKurssikoodi()));
			assertTrue(y.toString().equals(z.toString()));
			assertTrue(y.annaPaivamaara() == z.annaPaivamaara());
			assertTrue(y.annaPaivamaaraString().equals(z.annaPaivamaaraString()));
			assertTrue(y.annaSuoritetunNimi().equals(z.annaSuoritetunNimi()));
			assertTrue(y.ok());
		}
		
		
		Iterator iter = kolme.iterator();
		while(iter.hasNext()) {
			Opiskelija o = (Opiskelija) iter.next();
			Opintojakso joo = new Opintojakso("w" + Math.random() , "y" + Math.random(), Math.random());
			// This second completion uses fresh random values and the same epoch date as the
			// first.
			SuoritettuOpintojakso h = new SuoritettuOpintojakso(joo, new Date(0), "y" + Math.random());
			o.lisaaSuoritettuOpintojakso(h);
			// The iteration covers the completion added in the first loop as well as the one just
			// added, so each student's list holds two items at this point.
			Iterator iter2 = o.annaSuoritetutOpintojaksot().iterator();
			while(iter2.hasNext()) {
				SuoritettuOpintojakso soj = (SuoritettuOpintojakso) iter2.next();
				assertTrue(soj.ok());
			}
		}
	}
}
