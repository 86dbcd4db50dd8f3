// Stand-in for the old Jena 1 API type com.hp.hpl.mesa.rdf.jena.model.StmtIterator (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.model;

import java.util.Iterator;
import java.util.List;

/** Iterates over statements; the list is taken when the iterator is made, so the model may change meanwhile. */
public class StmtIterator {
	private final Iterator<Statement> statements;

	public StmtIterator(List<Statement> statements) {
		this.statements = statements.iterator();
	}

	public boolean hasNext() {
		return statements.hasNext();
	}

	public Statement next() {
		return statements.next();
	}

	public void close() {
		// nothing held open
	}
}
