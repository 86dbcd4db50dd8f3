// Stand-in for the old Jena 1 DAML API class com.hp.hpl.jena.daml.common.DAMLSelector (keltsi's use only).
package com.hp.hpl.jena.daml.common;

import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

/** A statement pattern; a null position matches anything. */
public class DAMLSelector {
	final Resource subject;
	final Property predicate;
	final RDFNode object;

	public DAMLSelector(Resource subject, Property predicate, RDFNode object) {
		this.subject = subject;
		this.predicate = predicate;
		this.object = object;
	}
}
