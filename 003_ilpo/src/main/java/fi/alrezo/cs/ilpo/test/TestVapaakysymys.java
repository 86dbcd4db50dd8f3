/*
 * Checks that a Vapaakysymys built from "nimi" and 1 returns both unchanged and has a non-null
 * text form.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Vapaakysymys;

import junit.framework.TestCase;

/** TestVapaakysymys.java
 */
public class TestVapaakysymys extends TestCase {

	Vapaakysymys vk;
	/**
	 * Konstruuktori
	 * @param s nimi
	 */
	public TestVapaakysymys(String s) {
		super(s);
	}

	public void setUp() {
		vk = new Vapaakysymys("nimi", 1);
	}
	
	public void testKaikkiKattavasti() {
		assertTrue(vk.annaKysymys().equals("nimi"));
		assertTrue(vk.annaKysymysNumeroIlpossa()==1);
		assertTrue(vk.toString()!=null);
	}
	

}// TestVapaakysymys
