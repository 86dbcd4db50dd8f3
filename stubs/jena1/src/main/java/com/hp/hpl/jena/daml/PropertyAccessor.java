// Stand-in for the old Jena 1 DAML API type com.hp.hpl.jena.daml.PropertyAccessor (keltsi's use only).
package com.hp.hpl.jena.daml;

import com.hp.hpl.mesa.rdf.jena.model.RDFNode;

/** The values of one property of one resource. */
public interface PropertyAccessor {
	boolean hasValue(RDFNode value);
}
