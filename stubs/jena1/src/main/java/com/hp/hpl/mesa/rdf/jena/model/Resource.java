// Stand-in for the old Jena 1 API type com.hp.hpl.mesa.rdf.jena.model.Resource (keltsi's use only),
// backed by Apache Jena nodes.
package com.hp.hpl.mesa.rdf.jena.model;

import com.hp.hpl.mesa.rdf.jena.common.ModelCom;

/** A URI or blank node, bound to the model it came from (none for vocabulary constants). */
public interface Resource extends RDFNode {
	String getURI();

	String getNameSpace();

	String getLocalName();

	/** The model this resource was taken from, or null for a vocabulary constant. */
	ModelCom getModel();

	/** One statement with this subject and the property; throws RDFException when there is none. */
	Statement getProperty(Property p);

	/** Adds (this, p, plain literal o) to the model. */
	Resource addProperty(Property p, String o);

	/** Adds (this, p, o) to the model. */
	Resource addProperty(Property p, RDFNode o);
}
