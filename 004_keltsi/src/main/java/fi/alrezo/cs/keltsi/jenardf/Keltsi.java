/*
 * Holds the Keltsi ontology vocabulary as static classes, properties and one instance, looked up
 * by namespace plus local name in a loaded model. initialize must run before any of these fields
 * is read, since they are null until then; KeltsiClass and Advertisement both depend on them.
 * Besides resolving terms, initialize writes the DAML model's inferred subclass and instance-of
 * relations back into the model as Keltsi-namespace statements, so later code can answer closure
 * queries with a single statement lookup. It also adds a placeholder advertisement.
 */
package fi.alrezo.cs.keltsi.jenardf;

import com.hp.hpl.jena.daml.DAMLClass;
import com.hp.hpl.jena.daml.DAMLCommon;
import com.hp.hpl.jena.daml.DAMLInstance;
import com.hp.hpl.jena.daml.DAMLProperty;
import com.hp.hpl.jena.daml.common.DAMLModelImpl;
import com.hp.hpl.mesa.rdf.jena.common.ModelCom;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS;

import java.util.Iterator;

public class Keltsi
{
    /**
     * Namespace prefix; each local-name constant below is appended to it to form the full URI that
     * initialize looks up or creates.
     */
    protected static final String uri = "http://protege.stanford.edu/Keltsi#";

    public static String getURI() { return uri; }

    /**
     * Wrappers for the Service and Product classes, set in initialize; KeltsiClass compares a
     * class's top ancestor with these to classify it.
     */
    public static KeltsiClass ServiceRoot;
    public static KeltsiClass ProductRoot;

    /**
     * Each s-prefixed constant is a local name, and the field after it receives the matching model
     * term; the services field resolves the local name "service".
     */
    static final String sService = "Service";
    public static DAMLClass Service;

    static final String sProduct = "Product";
    public static DAMLClass Product;

    static final String sAdvertisement = "Advertisement";
    public static DAMLClass Advertisement;

    static final String sContact = "Contact";
    public static DAMLClass Contact;

    static final String sImageFile = "ImageFile";
    public static DAMLClass ImageFile;

    static final String smissingAd = "missingAd";
    /**
     * Created rather than looked up: initialize adds it as an Advertisement labelled "no
     * advertiser" under both the RDFS label and the Keltsi label property, the latter being what
     * Advertisement.getLabel reads.
     */
    public static DAMLInstance missingAd;

    static final String ssynonym = "synonym";
    public static DAMLProperty synonym;

    static final String scontact = "contact";
    public static DAMLProperty contact;

    static final String srecommends = "recommends";
    public static DAMLProperty recommends;

    static final String sadditionalServices = "additionalServices";
    public static DAMLProperty additionalServices;

    static final String sprovides = "provides";
    public static DAMLProperty provides;

    static final String sproductClassProperty = "productClassProperty";
    public static DAMLProperty productClassProperty;

    static final String sserviceClassProperty = "serviceClassProperty";
    public static DAMLProperty serviceClassProperty;

    static final String sserviceProperty = "serviceProperty";
    public static DAMLProperty serviceProperty;

    static final String sliteralProperty = "literalProperty";
    public static DAMLProperty literalProperty;

    static final String saddress = "address";
    public static DAMLProperty address;
    
    static final String stelephone = "telephone";
    public static DAMLProperty telephone;

    static final String semail = "email";
    public static DAMLProperty email;

    static final String sfax = "fax";
    public static DAMLProperty fax;

    static final String surl = "url";
    public static DAMLProperty url;

    static final String simageFile = "imageFile";
    public static DAMLProperty imageFile;

    static final String sopeningHours = "openingHours";
    public static DAMLProperty openingHours;

    static final String spath = "path";
    public static DAMLProperty path;

    static final String sservices = "service";
    public static DAMLProperty services;

    static final String slabel = "label";
    public static DAMLProperty label;

    static final String sdescription = "description";
    public static DAMLProperty description;

    /**
     * The four properties from here on are created in the Keltsi namespace by initialize, not read
     * from the loaded ontology, so they stay distinct from the RDF and RDFS terms of the same
     * names.
     */
    static final String ssubClassOf = "subClassOf";
    public static DAMLProperty subClassOf;

    static final String ssubPropertyOf = "subPropertyOf";
    public static DAMLProperty subPropertyOf;

    static final String stype = "type";
    public static DAMLProperty type;

    static final String sinstanceCount = "instanceCount";
    public static DAMLProperty instanceCount;

    public static void initialize(KeltsiDAML model)
    {
	// Any exception is printed and swallowed, so a failing lookup or cast leaves every field after
	// it unassigned while earlier ones keep their values.
	try {
	// getDAMLValue looks up an existing term. The casts require the model to be a DAMLModelImpl
	// and each named term to be of the cast type, or a ClassCastException ends initialization.
	Service = (DAMLClass)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sService);
	    Product = (DAMLClass)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sProduct);
	    Advertisement = (DAMLClass)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sAdvertisement);
	    Contact = (DAMLClass)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sContact);
	    ImageFile = (DAMLClass)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sImageFile);

	    synonym = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.ssynonym);
	    contact = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.scontact);

	    productClassProperty = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sproductClassProperty);
	    serviceClassProperty = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sserviceClassProperty);
	    serviceProperty = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sserviceProperty);
	    literalProperty = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sliteralProperty);

	    address = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.saddress);
	    telephone = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.stelephone);
	    email = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.semail);
	    fax = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sfax);
	    url = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.surl);
	    imageFile = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.simageFile);
	    path = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.spath);
	    services = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sservices);

	    label = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.slabel);
	    openingHours = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sopeningHours);
	    recommends = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.srecommends);
	    provides = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sprovides);
	    additionalServices = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sadditionalServices);

	    description = (DAMLProperty)
	    ((DAMLModelImpl)model).getDAMLValue(Keltsi.uri + Keltsi.sdescription);

	    subClassOf = ((DAMLModelImpl)model).createDAMLProperty(Keltsi.uri + Keltsi.ssubClassOf);
	    subPropertyOf = ((DAMLModelImpl)model).createDAMLProperty(Keltsi.uri + Keltsi.ssubPropertyOf);

	    type = ((DAMLModelImpl)model).createDAMLProperty(Keltsi.uri + Keltsi.stype);
	    instanceCount = ((DAMLModelImpl)model).createDAMLProperty(Keltsi.uri + Keltsi.sinstanceCount);

	    // Must follow the Service and Product lookups, since these wrap those two classes.
	    ServiceRoot = (KeltsiClass)model.getKeltsiResource(Service);	
	    ProductRoot = (KeltsiClass)model.getKeltsiResource(Product);

	    // store the inferred subclass and instance-of relations
	    // as Keltsi subClassOf and type statements:
	    Iterator classes = ((DAMLModelImpl)model).listDAMLClasses();

	    while (classes.hasNext()) {
		DAMLClass thisClass = (DAMLClass)classes.next();
		// Each accepted class first gets a reflexive subClassOf statement, so closure queries on a
		// class also match the class itself.
		if (model.isAClass(thisClass)) {
		    ((ModelCom)model).add( 
				       ((ModelCom)model).createStatement
		   ((Resource)thisClass, subClassOf, (Resource)thisClass));
		}
		// With true, the DAML API returns superclasses through the transitive closure. For C below
		// B below A, class C gets C subClassOf C, C subClassOf B and C subClassOf A; superclasses
		// rejected by isAClass are skipped.
		Iterator superClasses = 
		    thisClass.getSuperClasses(true);
		while (superClasses.hasNext()) {
		    Resource superClass = (Resource)superClasses.next();
		    if (model.isAClass(superClass)) {
			((ModelCom)model).add( 
				       ((ModelCom)model).createStatement
		   ((Resource)thisClass, subClassOf, superClass));
		    }
		}
	    }

	    Iterator instances = ((DAMLModelImpl)model).listDAMLInstances();
	    
	    while (instances.hasNext()) {
		DAMLInstance thisInstance = (DAMLInstance)instances.next();
		
		// Likewise, true asks for the types in the closure, so an instance of C is also typed B
		// and A by Keltsi type statements.
		Iterator rdfTypes = 
		    ((DAMLCommon) thisInstance).getRDFTypes(true);
		while (rdfTypes.hasNext()) {
		    // only types that are classes of the model are stored
		    Resource rdfType = (Resource)rdfTypes.next();
		    if (model.isAClass(rdfType)) {
			((ModelCom)model).add( 
				             ((ModelCom)model).createStatement 
		  ((Resource)thisInstance, type, (Resource)rdfType));
		    }
		}
	    }

	    // create a "virtual" advertisement for Services that are
	    // not specifically advertised:

	    missingAd = (DAMLInstance)
		((DAMLModelImpl)model).createDAMLInstance(Advertisement, 
							  Keltsi.uri + Keltsi.smissingAd);
	    ((Resource)missingAd).addProperty(RDFS.label, "no advertiser");
	    ((Resource)missingAd).addProperty(label, "no advertiser");

	} catch (Exception ex) {
	    ex.printStackTrace();
	}	
    }
}
