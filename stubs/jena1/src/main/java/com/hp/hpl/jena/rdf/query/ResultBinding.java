// Stand-in for the old Jena 1 RDQL class com.hp.hpl.jena.rdf.query.ResultBinding (keltsi's use only).
package com.hp.hpl.jena.rdf.query;

import java.util.Map;

/** One row of a query: variable name (without '?') to its value. */
public class ResultBinding {
	private final Map<String, Object> values;

	ResultBinding(Map<String, Object> values) {
		this.values = values;
	}

	/** The value bound to the variable, or null. */
	public Object get(String name) {
		return values.get(name);
	}
}
