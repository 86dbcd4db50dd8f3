/*
 * Builds 666 Kysymys objects with random text and number. It checks that their getters and
 * toString agree when the objects are read from two lists.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Kysymys;

import java.util.Iterator;
import java.util.LinkedList;

import junit.framework.TestCase;

public class TestKysymys extends TestCase {
	LinkedList yksi;

	LinkedList kaksi;

	LinkedList kolme;

	public TestKysymys(String s) {
		super(s);
	}

	public void setUp() {
		yksi = new LinkedList();
		kaksi = new LinkedList();
		kolme = new LinkedList();
	}

	public void testataanLuokkaYleisesti() {
		for (int i = 0; i < 666; i++) {
			// Math.random() is below 1, so the number is an int from 0 to 665.
			Kysymys kyy = new Kysymys("w" + Math.random(), (int) (Math
					.random() * 666), true);
			// Both lists receive the same instance, so each compared pair is one object read
			// twice. Agreement shows the getters return consistent values across calls.
			yksi.add(kyy);
			kaksi.add(kyy);
		}

		Iterator iYksi = yksi.iterator();
		Iterator iKaksi = kaksi.iterator();
		while (iYksi.hasNext() && iKaksi.hasNext()) {
			Kysymys y = (Kysymys) iYksi.next();
			Kysymys z = (Kysymys) iKaksi.next();
			assertTrue(y.annaKysymys().equals(z.annaKysymys()));
			assertTrue(y.toString().equals(z.toString()));
			assertTrue(y.annaKysymysNumeroIlpossa() == z
					.annaKysymysNumeroIlpossa());
			assertTrue(y.onkoRadioKysymys() == z.onkoRadioKysymys());
		}
	}
}
