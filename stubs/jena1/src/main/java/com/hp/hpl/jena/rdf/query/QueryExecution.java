// Stand-in for the old Jena 1 RDQL interface com.hp.hpl.jena.rdf.query.QueryExecution (keltsi's use only).
package com.hp.hpl.jena.rdf.query;

public interface QueryExecution {
	QueryResults exec();
}
