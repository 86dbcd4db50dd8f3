/*
 * Declares a JUnit 3 TestCase for OpiskelijaSortSolu. It has the String-name constructor that
 * JUnit 3 uses for named test instances, plus setUp and three test-prefixed methods that JUnit
 * runs.
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Henkilokuntalainen;
import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;

import junit.framework.TestCase;

/*
 * 	- nimi
 *   - rooli
 *   - vertaa
 *   
 */

public class TestOpiskelijaSortSolu extends TestCase {
	Ilpo ilpo;
	OpiskelijaSortSolu os;
	private Henkilokuntalainen hk1;
	
	public TestOpiskelijaSortSolu (String s){
		super(s);
	}
	public void setUp(){
		
	}
	
	
	
	
	public void testNimi(){
		
	}
	
	public void testRooli(){
		
	}
	
	public void testVertaa(){
		
	}
}
