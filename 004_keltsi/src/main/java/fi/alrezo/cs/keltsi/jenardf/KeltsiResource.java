/*
 * Wraps a DAML resource from the KeltsiDAML model and reads its type and label on first use,
 * caching each once found. Equality and hash follow the wrapped resource, so separate wrappers for
 * one node are equal. Ordering compares toString text, which subclasses may override.
 */
package fi.alrezo.cs.keltsi.jenardf;

import com.hp.hpl.jena.daml.DAMLClass;
import com.hp.hpl.jena.daml.DAMLCommon;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.Statement;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDF;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS;

public abstract class KeltsiResource implements Comparable {
	protected DAMLCommon resource;
	private String label;
	private KeltsiClass type;
	KeltsiResource(DAMLCommon src) {
		resource = src;
	}
	protected KeltsiDAML getModel() {
		return (KeltsiDAML)((Resource)resource).getModel();
	}
	public KeltsiClass getType() {
		// A failed lookup returns null without caching, so the next call tries again. One rdf:type
		// value is used.
		if (type == null) {
			try {
				DAMLClass clazz = (DAMLClass)resource.getPropertyValue(RDF.type);
				type = (KeltsiClass)getModel().getKeltsiResource(clazz);
			} catch (Exception ex) {
				return null;
			}
		}
		return type;
	}
	public DAMLCommon getResource() {
		return resource;
	}
	public String getURI() {
		return ((Resource)resource).getURI();
	}
	public String getNameSpace() {
		return  ((Resource)resource).getNameSpace();
	}
	// Assume there is only one label
	public String getLabel() {
		// Tries the Keltsi label, then rdfs:label, then the local name, then toString; the first
		// that succeeds is cached.
		if (label == null) {
			Statement labelprop = null;
			try {
				labelprop = ((Resource)resource).getProperty(Keltsi.label);
				if (labelprop != null) {
					label = labelprop.getString();
					return label;
				}
			} catch (Exception ex) {;}
			try {
				labelprop = ((Resource)resource).getProperty(RDFS.label);
				if (labelprop != null) {
					label = labelprop.getString();
					return label;
				}
			} catch (Exception ex) {;}
			try {
				label = ((Resource)resource).getLocalName();
				return label;
			} catch (Exception ex) {
				label = ((Resource)resource).toString();
			}
		}
		return label;
	}
	public boolean equals(Object right) {
		if (right instanceof KeltsiResource)
			return ((Resource)this.getResource()).equals(((KeltsiResource)right).getResource());
		return false;
	}
	public int hashCode() {
		return resource.hashCode();
	}
	public String toString() {
		return ((Resource)resource).getURI();
	}
	/**
	 * Compares toString text, so services are ordered by class label and then name.
	 */
	public int compareTo(Object right) {
		return this.toString().compareTo(right.toString());
	}
	/**
	 * Returns null only when the lookup throws. A missing value gives a placeholder text and a
	 * non-literal gives <not a literal>, so callers that test for null take these placeholders as
	 * real values.
	 */
	public String getSingleLiteralValue(Property prop) {
			RDFNode o = null;
			Statement st;
			try {
				// this should give single value if so defined in schema
				st = ((Resource)resource).getProperty(prop);
			} catch (Exception ex) {
				return null;
			}
			if (st == null) {
				return "<null value (shouldn't happen according to Jena docs)>";
			} else if (!(st instanceof Statement)) {
				return "<not a statement (shouldn't happen according to Jena docs)>";
			}
			try {
			  return ((Statement)st).getString();
			} catch (Exception ex) {
				return "<not a literal>";
			}
	}
}
