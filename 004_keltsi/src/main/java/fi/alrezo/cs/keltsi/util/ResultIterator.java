package fi.alrezo.cs.keltsi.util;

import com.hp.hpl.mesa.rdf.jena.model.Statement;
import com.hp.hpl.mesa.rdf.jena.model.StmtIterator;

import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;

import java.util.Iterator;

/**
 * Iterates the statements of a select and gives the node in the free position marked by the
 * KeltsiDAML.SUBJECT, PREDICATE and OBJECT flags (the first one set, in that order); with no
 * flag set, the statement itself.
 */
public class ResultIterator implements Iterator {
	private StmtIterator si;
	private int opts;
	public ResultIterator(StmtIterator si, int opts) {
		this.si = si;
		this.opts = opts;
	}
	public boolean hasNext() {
		return si.hasNext();
	}
	public Object next() {
		Statement st = si.next();
		if ((opts & KeltsiDAML.SUBJECT) != 0)
			return st.getSubject();
		if ((opts & KeltsiDAML.PREDICATE) != 0)
			return st.getPredicate();
		if ((opts & KeltsiDAML.OBJECT) != 0)
			return st.getObject();
		return st;
	}
	public void close() {
		si.close();
	}
}
