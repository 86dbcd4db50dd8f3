// Stand-in for the old Jena 1 API type com.hp.hpl.mesa.rdf.jena.model.NodeIterator (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.model;

import java.util.Iterator;
import java.util.List;

/** Iterates over nodes; the list is taken when the iterator is made, so the model may change meanwhile. */
public class NodeIterator {
	private final Iterator<RDFNode> nodes;

	public NodeIterator(List<RDFNode> nodes) {
		this.nodes = nodes.iterator();
	}

	public boolean hasNext() {
		return nodes.hasNext();
	}

	public RDFNode next() {
		return nodes.next();
	}

	public void close() {
		// nothing held open
	}
}
