/*
 * Holds one query category: the root class of its values, the verbs that link a service to them
 * (the first is the default), a label, and the root class of the services it applies to.
 */
package fi.alrezo.cs.keltsi.jenardf;

public class Ontology { 
	KeltsiClass rangetop;
	KeltsiClass domaintop;
	String[] verbs;
	String label;
	public Ontology(KeltsiClass rangetop, String[] verbs, String label, KeltsiClass domaintop) {
		this.rangetop = rangetop;
		this.verbs = verbs;
		this.label = label;
		this.domaintop = domaintop;
	}
	public String defaultVerb() {
		if (verbs != null && verbs.length>0)
			return verbs[0];
		return null;
	}
	public KeltsiClass getRangeTop() {
		return rangetop;
	}
	public String[] getVerbs() {
		return verbs;
	}
	public String getLabel() {
		return label;
	}
	public KeltsiClass getDomainTop() {
		return domaintop;
	}
	
	public String getNameSpace() {
		return rangetop.getNameSpace();
	}
}
