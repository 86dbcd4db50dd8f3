// Stand-in for the old Jena 1 API class com.hp.hpl.mesa.rdf.jena.common.LiteralImpl (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.Literal;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.NodeFactory;

/** A literal; made from a string it is a plain literal, as read from RDF/XML without a language. */
public class LiteralImpl extends RDFNodeImpl implements Literal {
	public LiteralImpl(String value) {
		super(NodeFactory.createLiteralString(value));
	}

	public LiteralImpl(Node node) {
		super(node);
	}

	public String getString() {
		return node.getLiteralLexicalForm();
	}

	@Override
	public String toString() {
		return getString();
	}
}
