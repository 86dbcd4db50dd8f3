// Stand-in for the old Jena 1 DAML API class com.hp.hpl.jena.daml.common.DAMLModelImpl (keltsi's use only):
// the DAML view of an Apache Jena model, without inference.
package com.hp.hpl.jena.daml.common;

import com.hp.hpl.jena.daml.DAMLClass;
import com.hp.hpl.jena.daml.DAMLCommon;
import com.hp.hpl.jena.daml.DAMLInstance;
import com.hp.hpl.jena.daml.DAMLProperty;
import com.hp.hpl.mesa.rdf.jena.common.LiteralImpl;
import com.hp.hpl.mesa.rdf.jena.common.ModelCom;
import com.hp.hpl.mesa.rdf.jena.common.RDFNodeImpl;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Statement;
import com.hp.hpl.mesa.rdf.jena.model.StmtIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.NodeFactory;
import org.apache.jena.graph.Triple;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;

/**
 * Every node handed out is wrapped by its declared rdf:type: a DAMLClass for rdfs:Class or daml:Class,
 * else a DAMLProperty for rdf:Property or a daml:...Property, else a DAMLInstance for any other type;
 * a node without a type is a plain resource.
 */
public class DAMLModelImpl extends ModelCom {
	private static final String DAML = "http://www.daml.org/2001/03/daml+oil#";
	private static final Node DAML_CLASS = NodeFactory.createURI(DAML + "Class");

	public DAMLModelImpl() {
	}

	/** The DAML wrapper of the URI's node, or null when the node has no rdf:type in the model. */
	public DAMLCommon getDAMLValue(String uri) {
		RDFNode n = getRDFNode(NodeFactory.createURI(uri));
		return n instanceof DAMLCommon ? (DAMLCommon) n : null;
	}

	@Override
	public RDFNode getRDFNode(Node n) {
		if (n.isLiteral())
			return new LiteralImpl(n);
		boolean typed = false, property = false;
		Iterator<Triple> types = getGraph().find(n, RDF.Nodes.type, Node.ANY);
		while (types.hasNext()) {
			Node t = types.next().getObject();
			if (t.equals(RDFS.Nodes.Class) || t.equals(DAML_CLASS))
				return new DAMLClassImpl(n, this);
			typed = true;
			property |= t.equals(RDF.Nodes.Property)
				|| (t.isURI() && t.getURI().startsWith(DAML) && t.getURI().endsWith("Property"));
		}
		if (property)
			return new DAMLPropertyImpl(n, this);
		return typed ? new DAMLInstanceImpl(n, this) : super.getRDFNode(n);
	}

	/** Declares uri an rdf:Property. */
	public DAMLProperty createDAMLProperty(String uri) {
		Node n = NodeFactory.createURI(uri);
		getGraph().add(Triple.create(n, RDF.Nodes.type, RDF.Nodes.Property));
		return new DAMLPropertyImpl(n, this);
	}

	/** Adds uri rdf:type cls. */
	public DAMLInstance createDAMLInstance(DAMLClass cls, String uri) {
		Node n = NodeFactory.createURI(uri);
		getGraph().add(Triple.create(n, RDF.Nodes.type, RDFNodeImpl.asNode(cls)));
		return new DAMLInstanceImpl(n, this);
	}

	/** All nodes declared rdfs:Class or daml:Class. */
	public Iterator listDAMLClasses() {
		return typedNodesAs(DAMLClass.class);
	}

	/** All typed nodes that are neither classes nor properties. */
	public Iterator listDAMLInstances() {
		return typedNodesAs(DAMLInstance.class);
	}

	private Iterator typedNodesAs(Class<?> kind) {
		List<Object> result = new ArrayList<>();
		for (Node n : typedNodes()) {
			RDFNode r = getRDFNode(n);
			if (kind.isInstance(r))
				result.add(r);
		}
		return result.iterator();
	}

	/** Equivalence (daml:sameClassAs and the like) is never used here. */
	public void setUseEquivalence(boolean use) {
	}

	public StmtIterator listStatements(DAMLSelector sel) {
		List<Statement> result = new ArrayList<>();
		Iterator<Triple> it = getGraph().find(RDFNodeImpl.asNode(sel.subject), RDFNodeImpl.asNode(sel.predicate),
			RDFNodeImpl.asNode(sel.object));
		while (it.hasNext())
			result.add(wrapTriple(it.next()));
		return new StmtIterator(result);
	}

	private Set<Node> typedNodes() {
		Set<Node> nodes = new LinkedHashSet<>();
		Iterator<Triple> it = getGraph().find(Node.ANY, RDF.Nodes.type, Node.ANY);
		while (it.hasNext())
			nodes.add(it.next().getSubject());
		return nodes;
	}
}
