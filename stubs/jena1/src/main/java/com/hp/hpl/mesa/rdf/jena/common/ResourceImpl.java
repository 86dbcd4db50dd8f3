// Stand-in for the old Jena 1 API class com.hp.hpl.mesa.rdf.jena.common.ResourceImpl (keltsi's use only),
// backed by an Apache Jena graph.
package com.hp.hpl.mesa.rdf.jena.common;

import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;

import java.util.Iterator;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.NodeFactory;
import org.apache.jena.graph.Triple;

/** A plain resource (one without a DAML kind). */
public class ResourceImpl extends RDFNodeImpl implements Resource {
	protected final ModelCom model;

	public ResourceImpl(Node node, ModelCom model) {
		super(node);
		this.model = model;
	}

	public String getURI() {
		return node.isURI() ? node.getURI() : null;
	}

	public String getNameSpace() {
		return node.getNameSpace();
	}

	public String getLocalName() {
		return node.getLocalName();
	}

	public ModelCom getModel() {
		return model;
	}

	public Statement getProperty(Property p) {
		if (model == null)
			throw new RDFException("Resource " + this + " is not in a model");
		Iterator<Triple> it = model.getGraph().find(node, asNode(p), Node.ANY);
		if (!it.hasNext())
			throw new RDFException("Property " + p + " not found for " + this);
		return model.wrapTriple(it.next());
	}

	public Resource addProperty(Property p, String o) {
		model.getGraph().add(Triple.create(node, asNode(p), NodeFactory.createLiteralString(o)));
		return this;
	}

	public Resource addProperty(Property p, RDFNode o) {
		model.getGraph().add(Triple.create(node, asNode(p), asNode(o)));
		return this;
	}

	@Override
	public String toString() {
		return node.isURI() ? node.getURI() : node.toString();
	}
}
