/*
 * JUnit 3 tests for Henkilokuntalainen's name and role getters and setters and for vertaa. setUp
 * rebuilds hk1 before each test, so changes made by one test do not carry into another.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Henkilokuntalainen;

import junit.framework.TestCase;

public class TestHenkilokuntalainen extends TestCase {
	
	Henkilokuntalainen hk1;
	
	public TestHenkilokuntalainen(String s){
		super(s);
	}
	public void setUp(){
		// The assertions expect the first constructor argument to be the surname and the second
		// the first name.
		hk1 = new Henkilokuntalainen("toinen", "nimi", "rooli");
	}
	
	
	
	
	public void testNimi(){
		System.out.println(hk1.annaEtunimi());
		assertTrue(hk1.annaEtunimi().equals("nimi"));
		assertTrue(hk1.annaSukunimi().equals("toinen"));
		hk1.asetaSukunimi("Juustopallo");
		assertTrue(hk1.annaSukunimi().equals("Juustopallo"));
	}
	
	public void testRooli(){
		assertTrue(hk1.annaRooli().equals("rooli"));
		hk1.asetaRooli("Hevonen");
		// Expects asetaRooli to store the role in lower case.
		assertTrue(hk1.annaRooli().equals("hevonen"));
	}
	
	public void testVertaa(){
		Henkilokuntalainen verrokki = new Henkilokuntalainen("toinen", "nimi", "rooli");
		// Expects vertaa to hold for a separate object with equal field values.
		assertTrue(hk1.vertaa(verrokki));
	}

}
