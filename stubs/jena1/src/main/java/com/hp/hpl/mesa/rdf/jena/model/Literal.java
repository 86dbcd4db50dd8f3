// Stand-in for the old Jena 1 API type com.hp.hpl.mesa.rdf.jena.model.Literal (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.model;

/** A literal node. */
public interface Literal extends RDFNode {
	/** The lexical form. */
	String getString();
}
