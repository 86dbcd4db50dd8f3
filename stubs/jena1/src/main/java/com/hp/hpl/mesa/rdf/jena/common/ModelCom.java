// Stand-in for the old Jena 1 API class com.hp.hpl.mesa.rdf.jena.common.ModelCom (keltsi's use only):
// a model held in an Apache Jena in-memory model, read from RDF/XML by Apache Jena's parser.
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;

import java.io.Reader;

import org.apache.jena.graph.Graph;
import org.apache.jena.graph.Node;
import org.apache.jena.graph.Triple;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFParser;

/** An RDF model without inference; the statements added are seen by later reads and queries. */
public class ModelCom {
	private final Model model = ModelFactory.createDefaultModel();

	/** The Apache Jena model holding the statements. */
	public Model getJenaModel() {
		return model;
	}

	public Graph getGraph() {
		return model.getGraph();
	}

	/** Reads RDF/XML from a URL; throws RDFException when it cannot be fetched or parsed. */
	public void read(String url) {
		try {
			RDFParser.source(url).forceLang(Lang.RDFXML).parse(getGraph());
		} catch (RuntimeException ex) {
			throw new RDFException("Cannot read " + url + ": " + ex.getMessage(), ex);
		}
	}

	/** Reads RDF/XML from a reader; an empty base means none (the data then needs absolute URIs). */
	public void read(Reader reader, String base) {
		try {
			RDFParser.create().source(reader).lang(Lang.RDFXML)
				.base(base == null || base.isEmpty() ? null : base).parse(getGraph());
		} catch (RuntimeException ex) {
			throw new RDFException("Cannot read RDF/XML: " + ex.getMessage(), ex);
		}
	}

	public boolean contains(Resource s, Property p, RDFNode o) {
		return getGraph().contains(RDFNodeImpl.asNode(s), RDFNodeImpl.asNode(p), RDFNodeImpl.asNode(o));
	}

	public ModelCom add(Statement s) {
		getGraph().add(((StatementImpl) s).asTriple());
		return this;
	}

	public Statement createStatement(Resource s, Property p, RDFNode o) {
		return new StatementImpl(s, p, o);
	}

	/** The wrapper of a node of this model: a literal or a plain resource. */
	public RDFNode getRDFNode(Node n) {
		return n.isLiteral() ? new LiteralImpl(n) : new ResourceImpl(n, this);
	}

	/** The wrapper of a node used as a predicate. */
	public Property getPropertyNode(Node n) {
		RDFNode r = getRDFNode(n);
		return r instanceof Property ? (Property) r : new PropertyImpl(n, this);
	}

	public Statement wrapTriple(Triple t) {
		return new StatementImpl((Resource) getRDFNode(t.getSubject()), getPropertyNode(t.getPredicate()),
			getRDFNode(t.getObject()));
	}
}
