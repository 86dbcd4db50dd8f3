// Stand-in for the old Jena 1 API vocabulary com.hp.hpl.mesa.rdf.jena.vocabulary.RDF (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.vocabulary;

import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.model.Property;

public class RDF {
	public static final String uri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	public static final Property type = new PropertyImpl(uri + "type");
}
