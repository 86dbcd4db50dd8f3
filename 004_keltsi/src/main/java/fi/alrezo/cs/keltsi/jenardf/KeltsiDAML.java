/*
 * Loads restaurant, location and model-specific RDF files into a DAML model, then builds a
 * registry of Ontology entries. Each entry ties a category root class to the verbs that link
 * services to it. Queries are built as text from (subject, predicate, object) triples through
 * triple, qnode and uriNode, run through the Jena RDQL engine, and their ?x bindings are
 * collected. mapQueryList turns a map of category names to class URIs into one such query, and
 * mapQuery wraps the hits as Service or KeltsiClass objects and sorts them. loadModel or init must
 * run before any query, because they fill the ontology and inverse maps.
 */
package fi.alrezo.cs.keltsi.jenardf;

import com.hp.hpl.jena.daml.DAMLClass;
import com.hp.hpl.jena.daml.DAMLCommon;
import com.hp.hpl.jena.daml.DAMLInstance;
import com.hp.hpl.jena.daml.DAMLProperty;
import com.hp.hpl.jena.daml.common.DAMLModelImpl;
import com.hp.hpl.jena.daml.common.DAMLSelector;
import com.hp.hpl.jena.rdf.query.Query;
import com.hp.hpl.jena.rdf.query.QueryEngine;
import com.hp.hpl.jena.rdf.query.QueryExecution;
import com.hp.hpl.jena.rdf.query.QueryResults;
import com.hp.hpl.jena.rdf.query.ResultBinding;
import com.hp.hpl.jena.vocabulary.DAML_OIL;
import com.hp.hpl.mesa.rdf.jena.common.LiteralImpl;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.RDFException;
import com.hp.hpl.mesa.rdf.jena.model.RDFNode;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.model.StmtIterator;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDF;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS;

import fi.alrezo.cs.keltsi.util.ResultIterator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class KeltsiDAML extends DAMLModelImpl {
	public static final String keltsiNS = "http://protege.stanford.edu/Keltsi#";
	public static final String RDFSNS = DAML_OIL.label.getNameSpace();
	public static final String RDFNS = DAML_OIL.type.getNameSpace();
	/**
	 * Bit flags that select adds up to record which of the three positions were left null; e.g. a
	 * null subject alone gives 1, and a null subject and object give 5.
	 */
	public static final  int SUBJECT = 0x1;   // used in select flags
	public static final int PREDICATE= 0x2;
	public static final int OBJECT = 0x4;
	/**
	 * Set by addFile when a file could be read neither from the base URL nor from the class path;
	 * it is not cleared afterwards.
	 */
	public String error; // last error
	// name of the model, used to build the file names of the model resources
	public String modelName = "KeltsiData";
	private String baseURL = "http://models.example/data/"; // file names are appended to this base
	private HashMap inverse;
	private HashMap ontology;
	public void setBaseURL(String name) {
		this.baseURL = name;
	}
	public String getBaseURL() {
		return baseURL;
	}
	/**
	 * Reads baseURL+name first and, on any failure, the same name as a class-path resource. A
	 * failure of both is printed and stored in error rather than thrown, so loading goes on with
	 * the next file.
	 */
	public void addFile(String name) {
		try {
			read(baseURL+name);
		} catch (Exception ex) {
			// fall back to the class path
			try {
				InputStream openstream = KeltsiDAML.class.getClassLoader().getResourceAsStream(name);
				if (openstream == null) throw new IllegalArgumentException("File: " + name + " not found");
				try {
					read(new InputStreamReader(openstream),"");
				} finally {
					openstream.close();
				}
			} catch (Exception ex2) {
				System.err.println("Exception: " + ex2);
				ex2.printStackTrace(System.err);
				error = ex2.toString();
			}
	 	}
	}
	/**
	 * Schemas are read before the data, and the ontology registry is built only after all four
	 * files are in, since initOntologies looks up classes by URI.
	 */
	public void loadModel(String modelName) {
		this.modelName = modelName;
		// generic restaurant domain model
		addFile("restaurant.rdfs");
		// Location model
		addFile("Location.rdfs");
		// model specific schema
		addFile(modelName+".rdfs");
		// model specific data
		addFile(modelName+".rdf");
		Keltsi.initialize(this);
		initOntologies();
	}
	public void init() {
		Keltsi.initialize(this);
		setUseEquivalence(false);
		initOntologies();
	}
	/**
	 * A class missing from the model comes back null from getKeltsiResource, so an entry may hold
	 * a null root.
	 */
	private void initOntologies() {
		Keltsi.ServiceRoot = (KeltsiClass)getKeltsiResource(Keltsi.Service);
		Keltsi.ProductRoot = (KeltsiClass)getKeltsiResource(Keltsi.Product);
		inverse = new HashMap();
		// Only franchisee has an inverse; getInverseProperty returns null for any other name.
		inverse.put(keltsiNS+"franchisee",getDAMLValue(keltsiNS+"franchiseeOf"));
		ontology = new HashMap();

		// The first verb of each list is the default verb used by mapQueryList.
		String[] pverbs = { "retails", "rents", "maintains", "wholesales","manufactures" } ;
		// Each key is the name that callers pass as a parameter key to mapQueryList; the range
		// root comes first and the domain root last.
		ontology.put("productclass", new Ontology(Keltsi.ProductRoot,pverbs,"productclass",Keltsi.ServiceRoot));

		String[] sverbs = { "franchises" } ;
		ontology.put("serviceclass", new Ontology(Keltsi.ServiceRoot,sverbs,"serviceclass",Keltsi.ServiceRoot));

		String[] rverbs = { "restaurantType" } ;
		KeltsiClass restaurantType = (KeltsiClass)getKeltsiResource("http://protege.stanford.edu/restaurant#RestaurantType");
		KeltsiClass restaurants = (KeltsiClass)getKeltsiResource(Keltsi.getURI()+"RestaurantsAndCatering");
		ontology.put("restauranttype", new Ontology(restaurantType,rverbs,"restauranttype",restaurants));

		String[] averbs = { "ambiance" } ;
		KeltsiClass ambiance = (KeltsiClass)getKeltsiResource("http://protege.stanford.edu/restaurant#Ambiance");
		ontology.put("ambiance", new Ontology(ambiance,averbs,"ambiance",restaurants));

		String[] rtverbs = { "rating" } ;
		KeltsiClass rating = (KeltsiClass)getKeltsiResource("http://protege.stanford.edu/restaurant#Rating");
		ontology.put("rating", new Ontology(rating,rtverbs,"rating", restaurants));

		String[] lverbs = { "location" } ;
		KeltsiClass location = (KeltsiClass)getKeltsiResource("http://protege.stanford.edu/Location#Area");
		ontology.put("location", new Ontology(location , lverbs,"location", Keltsi.ServiceRoot));

	}
	public Iterator getOntologies() {
		return ontology.values().iterator();
	}

	public String[] getVerbs(String name) {
		Ontology onto = (Ontology)ontology.get(name);
		return onto != null ? onto.getVerbs() : null;
	}
	public DAMLProperty getInverseProperty(String name) {
		return (DAMLProperty)inverse.get(name);
	}
	/**
	 * A null URI gives null, and so does a URI bound to neither an instance nor a class. Each call
	 * builds a new wrapper, so callers should compare results with equals.
	 */
	public KeltsiResource getKeltsiResource(String namespaced) {
		if (namespaced == null) return null;
		DAMLCommon dcomm = getDAMLValue(namespaced);
		KeltsiResource res = null;
		// getDAMLValue may return anything: instances are wrapped as
		// services, classes as classes
		if (dcomm instanceof DAMLInstance) {
			res = new Service((DAMLInstance) dcomm);
		} else if (dcomm instanceof DAMLClass) {
			res = new KeltsiClass((DAMLClass) dcomm);
		}
	  return res;
	}
	/*
	 * @param DAMLCommon - the cast will work!
	 */
	public KeltsiResource getKeltsiResource(DAMLCommon res) {
		// Goes through the URI, so a resource without one yields null.
		return getKeltsiResource(((Resource)res).getURI());
	}
	public QueryResults executeQuery(String qstr) {
		Query query = new Query(qstr);
		query.setSource(this);
		QueryExecution qe = new QueryEngine(query);
		return qe.exec();
	}
	/**
	 * The query must select a variable named x; other variables are ignored. The query text is
	 * echoed to standard error.
	 */
	LinkedList xQueryList(String qstr) {
		LinkedList result = new LinkedList();
		System.err.println(qstr);
		QueryResults qrIter = executeQuery(qstr);
		while (qrIter.hasNext()) {
			ResultBinding qrb = (ResultBinding)qrIter.next();
			result.add(qrb.get("x"));
		}
		return result;
	}
	public Iterator xQuery(String qstr) {
		return xQueryList(qstr).iterator();
	}
	/**
	 * Adds into the caller's set, so duplicate hits across several calls collapse.
	 */
	public void xQuerySet(String qstr, HashSet result) {
		QueryResults qrIter = executeQuery(qstr);
		while (qrIter.hasNext()) {
			ResultBinding qrb = (ResultBinding)qrIter.next();
			result.add(qrb.get("x"));
		}
	}
	/**
	 * Null arguments act as wildcards. Any exception from listing gives null instead of an
	 * iterator.
	 */
	public ResultIterator select(Resource s, Property p, RDFNode o) {
		int opts = 0;
		if (s == null) opts+=SUBJECT;
		if (p == null) opts+=PREDICATE;
		if (o == null) opts+=OBJECT;
		DAMLSelector damls = new DAMLSelector(s,p,o);
		try {
			StmtIterator si = listStatements(damls);
			return new ResultIterator(si,opts);
		} catch (Exception ex) {
		 	return null;
		}
	}
	private String qnode(Object obj) {
		String result = "";
		if (obj == null) {
			result = "?x";
		} else if (obj instanceof String) {
			result = (String)obj;
			if (result.startsWith("http://"))
				result = uriNode(result);
		} else if (obj instanceof Resource) {
			result = "<"+((Resource)obj).getURI()+">";
		} else if (obj instanceof KeltsiResource) {
			result = "<"+((KeltsiResource)obj).getURI()+">";
		}
		return result;
	}
	public String triple(Object s, Object p, Object o) {
		return "\n\t("+qnode(s)+", "+qnode(p)+", "+qnode(o) + ") ";
	}
	/**
	 * Rejects control characters, spaces and characters that could end the bracket or break the
	 * query; e.g. a URI holding > would otherwise close the node early.
	 */
	private String uriNode(String uri) {
		if (uri == null)
			throw new IllegalArgumentException("Missing URI");
		for (int i = 0; i < uri.length(); i++) {
			char c = uri.charAt(i);
			if (c <= ' ' || "<>\"{}|^`\\".indexOf(c) >= 0)
				throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		return "<"+uri+">";
	}
	/**
	 * Consumes the iterator up to and including the first name that is an ontology key.
	 */
	private String getNextName(Iterator names) {
		while (names.hasNext()) {
			String mapname = (String)names.next();
			if (ontology.containsKey(mapname))
				return mapname;
		}
		return null;
	}
	/*
	 * query 'services', given input pairs mapping Ontology names to
	 * DAML classes.
	 */
	public Iterator mapQuery(HashMap params, boolean requestinferred) {
		// Each hit that maps to a wrapper is replaced by it. The sort uses compareTo, which
		// compares toString text, so services are ordered by class label and then name.
		LinkedList result = mapQueryList(params, requestinferred);
		for (int i = 0; i<result.size(); i++) {
				KeltsiResource kr = getKeltsiResource((DAMLCommon)result.get(i));
				if (kr != null) {
					result.set(i, kr);
				}
		}
		Collections.sort(result);
		return result.iterator();
	}
	public int mapQuerySize(HashMap params, boolean requestinferred) {
		LinkedList result = mapQueryList(params, requestinferred);
		return result.size();
	}
	public LinkedList mapQueryList(HashMap params, boolean requestinferred) {
 	  Iterator keyiter = params.keySet().iterator();
		int ic = 1;
		if (!params.containsKey("serviceclassuri"))
			return null;
		String subclassrel = subClassProperty(requestinferred).getURI();
		String qstr = "SELECT ?x WHERE ";
		String sclassuri = (String)params.get("serviceclassuri");
		Property typeprop = requestinferred ? Keltsi.type : RDF.type;
		qstr += triple(null,typeprop.getURI(),uriNode(sclassuri));
		// Example without inference: serviceclassuri U and productclass P give (?x, <type>, <U>)
		// (?x, <keltsiNS retails>, <P>). With inference the second triple becomes (?x, <keltsiNS
		// retails>, ?link1) (?link1, <subClassOf>, <P>). Keys that are not ontology names, such as
		// serviceclassuri or productclassverb, add nothing here.
		while (keyiter.hasNext()) {
			String mapname = (String)keyiter.next();
			if (ontology.containsKey(mapname)) {
				Ontology onto = (Ontology)ontology.get(mapname);
				String mapvalue = (String)params.get(mapname);
				// An optional key such as productclassverb overrides the default first verb. A
				// missing category value makes uriNode throw.
				String verb = (String)params.get(mapname+"verb");
				if (verb == null)
					verb = onto.defaultVerb();
				if (requestinferred) {
					// Each category gets its own link variable, numbered from 1, so two categories
					// need not share one intermediate class.
					String linkname = "?link"+ic;
					qstr += triple(null,uriNode(keltsiNS+verb),linkname);
					qstr += triple(linkname,subclassrel,uriNode(mapvalue));
					ic++;
				} else {
					qstr += triple(null,uriNode(keltsiNS+verb),uriNode(mapvalue));
				}
			}
		}
		return xQueryList(qstr);
	}
	public String getSynonymClassURI(String name) {
		return getSynonymClassURI(name, Keltsi.ServiceRoot);
	}
	/**
	 * An exact synonym literal wins, and that match is not limited to root. Otherwise an
	 * rdfs:label search under root decides, and null means neither matched.
	 */
	public String getSynonymClassURI(String name, KeltsiClass root) {
		Iterator clazzes = select(null , Keltsi.synonym, new LiteralImpl(name));
		String result;
		if (clazzes.hasNext()) {
			result = ((DAMLCommon)clazzes.next()).getURI();
		} else {
			result = searchClassLabels(name,root);
		}
		return result;
	}
/*
 * search with class rdfs:labels.
 */
	public String searchClassLabels(String name, KeltsiClass root) {
		String qstr = "SELECT ?x WHERE ";
		// escape the label so it stays a single string literal in the query
		String literal = name == null ? null : name.replace("\\", "\\\\").replace("\"", "\\\"");
		// root goes through qnode's resource branch and becomes <its URI>. Only the first match is
		// returned.
		qstr += triple("?x",Keltsi.subClassOf.getURI(),root);
		qstr += triple("?x",RDFS.label.getURI(),"\""+literal+"\"");
	  Iterator clsiter = xQuery(qstr);
		if (clsiter.hasNext()) {
			Resource r = (Resource)clsiter.next();
			String result = r.getURI();
			return result;
		} 
			return null;
		
	}
	Property subClassProperty(boolean forinference) {
			return forinference ? Keltsi.subClassOf : RDFS.subClassOf;
	}
	boolean isAClass(Resource r) {
		// Excludes the DAML Thing class, so the universal top class does not count.
		return r != null && r instanceof DAMLClass && !r.equals(DAML_OIL.Thing);
	}
	/**
	 * Toggles a trailing Of: franchiseeOf gives franchisee, and franchisee gives franchiseeOf.
	 */
	public String inverseName(String name) {
	  if (name == null) return null;
		if (name.endsWith("Of"))
			return name.substring(0,name.length()-2);
		return name+"Of";
	}
	public static void main(String[] args) throws RDFException {
		KeltsiDAML model = new KeltsiDAML();
		// base URL of the model files: the first argument, else this machine; files not found
		// there are read from the class path
		model.setBaseURL(args.length > 0 ? args[0] : "http://localhost/Keltsi/");
		// Loads the files for the default model name, KeltsiData.
		model.loadModel(model.modelName);
	}
}
