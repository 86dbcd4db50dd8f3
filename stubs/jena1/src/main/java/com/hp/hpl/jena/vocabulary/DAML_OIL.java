// Stand-in for the old Jena 1 API vocabulary com.hp.hpl.jena.vocabulary.DAML_OIL (keltsi's use only).
package com.hp.hpl.jena.vocabulary;

import com.hp.hpl.mesa.rdf.jena.common.PropertyImpl;
import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import org.apache.jena.graph.NodeFactory;

/** DAML+OIL terms; label and type are the RDF Schema and RDF terms that DAML+OIL takes over. */
public class DAML_OIL {
	public static final String NAMESPACE_DAML = "http://www.daml.org/2001/03/daml+oil#";

	public static final Property label = new PropertyImpl("http://www.w3.org/2000/01/rdf-schema#label");
	public static final Property type = new PropertyImpl("http://www.w3.org/1999/02/22-rdf-syntax-ns#type");
	public static final Resource Thing = new ResourceImpl(NodeFactory.createURI(NAMESPACE_DAML + "Thing"), null);
}
