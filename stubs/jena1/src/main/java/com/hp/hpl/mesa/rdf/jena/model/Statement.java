// Stand-in for the old Jena 1 API type com.hp.hpl.mesa.rdf.jena.model.Statement (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.model;

/** A (subject, predicate, object) triple whose nodes are bound to their model. */
public interface Statement {
	Resource getSubject();

	Property getPredicate();

	RDFNode getObject();

	/** The object's lexical form; throws RDFException when the object is not a literal. */
	String getString();

	/** The object as a resource; throws RDFException when the object is a literal. */
	Resource getResource();
}
