/*
 * Constructs 665 Opiskelija objects with random string fields and the numbers 1 to 665, and
 * expects each to pass ok().
 */
package fi.alrezo.cs.ilpo.test;

import fi.alrezo.cs.ilpo.Ilpo;
import fi.alrezo.cs.ilpo.Opiskelija;
import fi.alrezo.cs.ilpo.view.OpiskelijaSortSolu;

import java.util.LinkedList;

import junit.framework.TestCase;

public class TestOpiskelija extends TestCase {
	Ilpo ilpo;
	OpiskelijaSortSolu os;
	LinkedList opt, op2;
	
	
	public TestOpiskelija (String s){
		super(s);
	}
	public void setUp(){
		opt = new LinkedList();
		op2 = new LinkedList();
		
		
	}
	
	public void testataanLuokkaYleisesti(){
		for(int i=1; i<666;i++){
		 Opiskelija iik = new Opiskelija("w"+Math.random(), 
		 		"y"+Math.random(), "z"+Math.random(),"p"+Math.random(),i,"o"+Math.random());
		 // ok() is checked right after construction, before the object is stored or changed.
		 assertTrue(iik.ok());
		 opt.add(iik);
		 op2.add(iik);
		}
	}
}
