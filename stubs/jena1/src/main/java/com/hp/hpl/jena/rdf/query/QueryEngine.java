// Stand-in for the old Jena 1 RDQL class com.hp.hpl.jena.rdf.query.QueryEngine (keltsi's use only):
// runs the query's SPARQL form with Apache Jena's query engine over the query's source model.
package com.hp.hpl.jena.rdf.query;

import com.hp.hpl.mesa.rdf.jena.common.ModelCom;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;

public class QueryEngine implements QueryExecution {
	private final Query query;

	public QueryEngine(Query query) {
		this.query = query;
	}

	/** All rows at once; each bound variable's value is wrapped by the source model. */
	public QueryResults exec() {
		ModelCom source = query.getSource();
		List<ResultBinding> rows = new ArrayList<>();
		try (org.apache.jena.query.QueryExecution qe =
				QueryExecutionFactory.create(query.getSPARQL(), source.getJenaModel())) {
			ResultSet rs = qe.execSelect();
			while (rs.hasNext()) {
				QuerySolution solution = rs.next();
				Map<String, Object> values = new HashMap<>();
				for (Iterator<String> names = solution.varNames(); names.hasNext();) {
					String name = names.next();
					values.put(name, source.getRDFNode(solution.get(name).asNode()));
				}
				rows.add(new ResultBinding(values));
			}
		} catch (org.apache.jena.query.QueryException ex) {
			throw new RDFException("Query failed: " + ex.getMessage(), ex);
		}
		return new QueryResults(rows);
	}
}
