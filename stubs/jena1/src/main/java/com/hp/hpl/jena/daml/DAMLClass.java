// Stand-in for the old Jena 1 DAML API type com.hp.hpl.jena.daml.DAMLClass (keltsi's use only).
package com.hp.hpl.jena.daml;

import java.util.Iterator;

/** A node declared rdfs:Class or daml:Class. */
public interface DAMLClass extends DAMLCommon {
	/** The rdfs:subClassOf values; when closed, transitively. */
	Iterator getSuperClasses(boolean closed);

	/** The properties whose rdfs:domain is this class. */
	Iterator getDefinedProperties();
}
