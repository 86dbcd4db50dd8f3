// Stand-in for the old Jena 1 DAML API class com.hp.hpl.jena.daml.common.DAMLCommonImpl (keltsi's use only),
// backed by an Apache Jena graph.
package com.hp.hpl.jena.daml.common;

import com.hp.hpl.jena.daml.DAMLCommon;
import com.hp.hpl.mesa.rdf.jena.common.ResourceImpl;
import com.hp.hpl.mesa.rdf.jena.model.NodeIterator;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.Triple;
import org.apache.jena.vocabulary.RDFS;

/** Common part of the DAML class, property and instance wrappers. */
public abstract class DAMLCommonImpl extends ResourceImpl implements DAMLCommon {
	DAMLCommonImpl(Node node, DAMLModelImpl model) {
		super(node, model);
	}

	public RDFNode getPropertyValue(Property p) {
		return getProperty(p).getObject();
	}

	public NodeIterator getPropertyValues(Property p) {
		return new NodeIterator(wrap(objects(node, asNode(p))));
	}

	public Iterator getRDFTypes(boolean closed) {
		Set<Node> types = new LinkedHashSet<>(objects(node, org.apache.jena.vocabulary.RDF.Nodes.type));
		if (closed) {
			for (Node t : new ArrayList<>(types))
				types.addAll(superClasses(t, true));
		}
		return wrap(types).iterator();
	}

	/** The rdfs:subClassOf values of a class; when closed, transitively, without the class itself. */
	Set<Node> superClasses(Node cls, boolean closed) {
		Set<Node> result = new LinkedHashSet<>();
		Deque<Node> todo = new ArrayDeque<>();
		todo.add(cls);
		while (!todo.isEmpty()) {
			for (Node sup : objects(todo.poll(), RDFS.Nodes.subClassOf)) {
				if (!sup.equals(cls) && result.add(sup) && closed)
					todo.add(sup);
			}
		}
		return result;
	}

	List<Node> objects(Node s, Node p) {
		List<Node> result = new ArrayList<>();
		Iterator<Triple> it = model.getGraph().find(s, p, Node.ANY);
		while (it.hasNext())
			result.add(it.next().getObject());
		return result;
	}

	List<RDFNode> wrap(Iterable<Node> nodes) {
		List<RDFNode> result = new ArrayList<>();
		for (Node n : nodes)
			result.add(model.getRDFNode(n));
		return result;
	}
}
