// Stand-in for the old Jena 1 API class com.hp.hpl.mesa.rdf.jena.common.PropertyImpl (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.Property;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.NodeFactory;

/** A plain property: a vocabulary constant, or a predicate without a DAML kind. */
public class PropertyImpl extends ResourceImpl implements Property {
	public PropertyImpl(String uri) {
		super(NodeFactory.createURI(uri), null);
	}

	public PropertyImpl(Node node, ModelCom model) {
		super(node, model);
	}
}
