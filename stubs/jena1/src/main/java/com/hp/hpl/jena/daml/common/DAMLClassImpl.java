// Stand-in for the old Jena 1 DAML API class com.hp.hpl.jena.daml.common.DAMLClassImpl (keltsi's use only).
package com.hp.hpl.jena.daml.common;

import com.hp.hpl.jena.daml.DAMLClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.Triple;
import org.apache.jena.vocabulary.RDFS;

public class DAMLClassImpl extends DAMLCommonImpl implements DAMLClass {
	DAMLClassImpl(Node node, DAMLModelImpl model) {
		super(node, model);
	}

	public Iterator getSuperClasses(boolean closed) {
		return wrap(superClasses(node, closed)).iterator();
	}

	public Iterator getDefinedProperties() {
		List<Node> props = new ArrayList<>();
		Iterator<Triple> it = model.getGraph().find(Node.ANY, RDFS.Nodes.domain, node);
		while (it.hasNext())
			props.add(it.next().getSubject());
		return wrap(props).iterator();
	}
}
