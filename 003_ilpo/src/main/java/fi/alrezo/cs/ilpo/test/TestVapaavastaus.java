/*
 * Builds three Vapaakysymys objects, each wrapped by a Vapaavastaus with an answer text. The test
 * checks that every question returns its text and number, and that every answer's toString gives
 * the answer text while annaKysymys gives its question's text.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Vapaakysymys;
import fi.alrezo.cs.ilpo.Vapaavastaus;

import junit.framework.TestCase;

/** TestVapaavastaus.java
 */
public class TestVapaavastaus extends TestCase {

	Vapaavastaus vv;
	Vapaavastaus vv2;

	Vapaavastaus vv3;

	Vapaakysymys vk;
	Vapaakysymys vk2;

	Vapaakysymys vk3;
	
	/**
	 * Konstruuktori
	 * @param s nimi
	 */
	public TestVapaavastaus(String s) {
		super(s);
	}

	/**
	 * The second pair uses Unicode escapes for non-ASCII letters, so text beyond plain ASCII is
	 * covered too. The question numbers 1, 4 and 2 are not given in order.
	 */
	public void setUp() {
		vk = new Vapaakysymys("nimi", 1);
		vv = new Vapaavastaus(vk, "Einari");
		vk2 = new Vapaakysymys("p\u00e4iv\u00e4", 4);
		vv2 = new Vapaavastaus(vk2, "torstai");
		vk3 = new Vapaakysymys("kuis menee?", 2);
		vv3 = new Vapaavastaus(vk3, "ei oo kehumista");
	}// setUp

	public void testKaikkiKattavasti() {
		assertTrue(vk.annaKysymys().equals("nimi"));
		assertTrue(vk.annaKysymysNumeroIlpossa()==1);
		assertTrue(vk.toString()!=null);
		
		assertTrue(vv.toString().equals("Einari"));
		assertTrue(vv.annaKysymys().equals("nimi"));
		
		assertTrue(vk2.annaKysymys().equals("p\u00e4iv\u00e4"));
		assertTrue(vk2.annaKysymysNumeroIlpossa()==4);
		assertTrue(vk2.toString()!=null);
		assertTrue(vv2.toString().equals("torstai"));
		assertTrue(vv2.annaKysymys().equals("p\u00e4iv\u00e4"));
		
		
	
		assertTrue(vk3.annaKysymys().equals("kuis menee?"));
		assertTrue(vk3.annaKysymysNumeroIlpossa()==2);
		assertTrue(vk3.toString()!=null);
		assertTrue(vv3.toString().equals("ei oo kehumista"));
		assertTrue(vv3.annaKysymys().equals("kuis menee?"));
		
		
	}

}// TestVapaavastaus
