// Stand-in for the old Jena 1 API (com.hp.hpl.mesa.rdf.jena.common): common base of the node wrappers,
// holding the Apache Jena node.
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.RDFNode;

import org.apache.jena.graph.Node;

/** A wrapper around an Apache Jena node; equal to any wrapper of the same node, whatever its kind. */
public abstract class RDFNodeImpl implements RDFNode {
	protected final Node node;

	protected RDFNodeImpl(Node node) {
		this.node = node;
	}

	public Node asNode() {
		return node;
	}

	/** The Apache Jena node of n; null gives the wildcard. */
	public static Node asNode(RDFNode n) {
		return n == null ? Node.ANY : ((RDFNodeImpl) n).node;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RDFNodeImpl && node.equals(((RDFNodeImpl) o).node);
	}

	@Override
	public int hashCode() {
		return node.hashCode();
	}
}
