// Stand-in for the old Jena 1 DAML API class com.hp.hpl.jena.daml.common.DAMLInstanceImpl (keltsi's use only).
package com.hp.hpl.jena.daml.common;

import com.hp.hpl.jena.daml.DAMLInstance;

import org.apache.jena.graph.Node;

public class DAMLInstanceImpl extends DAMLCommonImpl implements DAMLInstance {
	DAMLInstanceImpl(Node node, DAMLModelImpl model) {
		super(node, model);
	}
}
