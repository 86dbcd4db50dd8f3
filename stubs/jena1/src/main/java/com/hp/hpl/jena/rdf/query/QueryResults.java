// Stand-in for the old Jena 1 RDQL class com.hp.hpl.jena.rdf.query.QueryResults (keltsi's use only).
package com.hp.hpl.jena.rdf.query;

import java.util.Iterator;
import java.util.List;

/** The rows of a query, each a ResultBinding. */
public class QueryResults implements Iterator {
	private final Iterator<ResultBinding> rows;

	QueryResults(List<ResultBinding> rows) {
		this.rows = rows.iterator();
	}

	public boolean hasNext() {
		return rows.hasNext();
	}

	public Object next() {
		return rows.next();
	}

	public void close() {
		// nothing held open
	}
}
