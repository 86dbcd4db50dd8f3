// Stand-in for the old Jena 1 API type com.hp.hpl.mesa.rdf.jena.model.RDFNode (keltsi's use only),
// backed by Apache Jena nodes.
package com.hp.hpl.mesa.rdf.jena.model;

/** Any node of a statement: a resource or a literal. */
public interface RDFNode {
}
