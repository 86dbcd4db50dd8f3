// Stand-in for the old Jena 1 API vocabulary com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.vocabulary;

import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.model.Property;

public class RDFS {
	public static final String uri = "http://www.w3.org/2000/01/rdf-schema#";

	public static final Property label = new PropertyImpl(uri + "label");
	public static final Property subClassOf = new PropertyImpl(uri + "subClassOf");
}
