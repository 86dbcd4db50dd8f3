// Stand-in for the old Jena 1 API type com.hp.hpl.mesa.rdf.jena.model.Property (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.model;

/** A resource used as a predicate. */
public interface Property extends Resource {
}
