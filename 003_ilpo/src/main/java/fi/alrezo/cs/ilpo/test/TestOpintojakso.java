/*
 * Creates 666 Opintojakso objects from two random strings and a random double. Each object goes
 * into both lists, and their getters and toString are compared pairwise.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Opintojakso;

import java.util.Iterator;
import java.util.LinkedList;

import junit.framework.TestCase;

public class TestOpintojakso extends TestCase {
	LinkedList yksi;

	LinkedList kaksi;

	public TestOpintojakso(String s) {
		super(s);
	}

	public void setUp() {
		yksi = new LinkedList();
		kaksi = new LinkedList();
	}

	public void testataanLuokkaYleisesti() {
		for (int i = 0; i < 666; i++) {
			Opintojakso h = new Opintojakso("w" + Math.random(),
					"y" + Math.random(), Math.random());
			yksi.add(h);
			kaksi.add(h);
		}

		Iterator iYksi = yksi.iterator();
		Iterator iKaksi = kaksi.iterator();
		// The lists are filled in step, so the iterators pair each object with itself. The loop
		// stops when either list runs out.
		while (iYksi.hasNext() && iKaksi.hasNext()) {
			Opintojakso y = (Opintojakso) iYksi.next();
			Opintojakso z = (Opintojakso) iKaksi.next();
			assertTrue(y.annaNimi().equals(z.annaNimi()));
			assertTrue(y.annaOpintoviikot() == z.annaOpintoviikot());
			assertTrue(y.toString().equals(z.toString()));
		}
	}
}
