// Stand-in for the old Jena 1 API type com.hp.hpl.mesa.rdf.jena.model.RDFException (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.model;

/** Failure of a model operation (missing property, wrong node kind, unreadable source, bad query). */
public class RDFException extends RuntimeException {
	public RDFException(String message) {
		super(message);
	}

	public RDFException(String message, Throwable cause) {
		super(message, cause);
	}
}
