// Stand-in for the old Jena 1 API class com.hp.hpl.mesa.rdf.jena.common.StatementImpl (keltsi's use only).
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.Literal;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;

import org.apache.jena.graph.Triple;

/** A statement of wrapped nodes. */
public class StatementImpl implements Statement {
	private final Resource subject;
	private final Property predicate;
	private final RDFNode object;

	public StatementImpl(Resource subject, Property predicate, RDFNode object) {
		this.subject = subject;
		this.predicate = predicate;
		this.object = object;
	}

	public Resource getSubject() {
		return subject;
	}

	public Property getPredicate() {
		return predicate;
	}

	public RDFNode getObject() {
		return object;
	}

	public String getString() {
		if (!(object instanceof Literal))
			throw new RDFException("Object of " + this + " is not a literal");
		return ((Literal) object).getString();
	}

	public Resource getResource() {
		if (!(object instanceof Resource))
			throw new RDFException("Object of " + this + " is not a resource");
		return (Resource) object;
	}

	Triple asTriple() {
		return Triple.create(RDFNodeImpl.asNode(subject), RDFNodeImpl.asNode(predicate), RDFNodeImpl.asNode(object));
	}

	@Override
	public String toString() {
		return "(" + subject + ", " + predicate + ", " + object + ")";
	}
}
