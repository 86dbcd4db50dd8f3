// Stand-in for the old Jena 1 DAML API class com.hp.hpl.jena.daml.common.DAMLPropertyImpl (keltsi's use only).
package com.hp.hpl.jena.daml.common;

import com.hp.hpl.jena.daml.DAMLProperty;
import com.hp.hpl.jena.daml.PropertyAccessor;

import org.apache.jena.graph.Node;
import org.apache.jena.vocabulary.RDFS;

public class DAMLPropertyImpl extends DAMLCommonImpl implements DAMLProperty {
	DAMLPropertyImpl(Node node, DAMLModelImpl model) {
		super(node, model);
	}

	public PropertyAccessor prop_subPropertyOf() {
		return value -> model.getGraph().contains(node, RDFS.Nodes.subPropertyOf, asNode(value));
	}
}
