// Stand-in for the old Jena 1 DAML API type com.hp.hpl.jena.daml.DAMLCommon (keltsi's use only).
package com.hp.hpl.jena.daml;

import com.hp.hpl.mesa.rdf.jena.model.NodeIterator;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import java.util.Iterator;

/** A resource of a DAML model with a declared kind (class, property or instance). */
public interface DAMLCommon extends Resource {
	/** The value of one statement (this, p, value); throws RDFException when there is none. */
	RDFNode getPropertyValue(Property p);

	/** All values of (this, p, value); empty when there are none. */
	NodeIterator getPropertyValues(Property p);

	/** The rdf:type values; when closed, with their super classes too. */
	Iterator getRDFTypes(boolean closed);
}
