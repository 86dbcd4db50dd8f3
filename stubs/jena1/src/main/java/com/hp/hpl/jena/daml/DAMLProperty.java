// Stand-in for the old Jena 1 DAML API type com.hp.hpl.jena.daml.DAMLProperty (keltsi's use only).
package com.hp.hpl.jena.daml;

import com.hp.hpl.mesa.rdf.jena.model.Property;

/** A node declared rdf:Property or one of the daml:*Property kinds. */
public interface DAMLProperty extends DAMLCommon, Property {
	/** Access to this property's rdfs:subPropertyOf values. */
	PropertyAccessor prop_subPropertyOf();
}
