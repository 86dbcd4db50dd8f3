/*
 * Wraps a DAML class of a Keltsi model to navigate its hierarchy and instances as wrapper objects.
 * Several queries take a close flag. True reads the Keltsi type statements, or the subclass
 * property the model picks, that Keltsi.initialize materialised for the closure; false reads the
 * direct ones. Super-class chains instead follow a single rdfs:subClassOf value per class.
 * Classification against Keltsi.ServiceRoot and ProductRoot requires initialize to have run.
 */
package fi.alrezo.cs.keltsi.jenardf;

import com.hp.hpl.jena.daml.DAMLClass;
import com.hp.hpl.jena.daml.DAMLCommon;
import com.hp.hpl.jena.daml.DAMLProperty;
import com.hp.hpl.jena.daml.PropertyAccessor;
import com.hp.hpl.mesa.rdf.jena.common.ModelCom;
import com.hp.hpl.mesa.rdf.jena.model.Property;
import com.hp.hpl.mesa.rdf.jena.model.Resource;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDF;
import com.hp.hpl.mesa.rdf.jena.vocabulary.RDFS;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class KeltsiClass extends KeltsiResource
{
    private KeltsiClass top;
    private KeltsiDAML model;

    KeltsiClass(DAMLClass resource)
    {
	super(resource);
	    // The owning model must be a KeltsiDAML, or construction fails with a ClassCastException.
	    model = (KeltsiDAML)((Resource)resource).getModel();
    }

    public String toString()
    {
	return getLabel();
    }

    public Iterator getSubClasses(boolean close) {
	return classIterator(getSubClassNodes(close));
    }

    /**
     * Sorts by the classes' natural ordering, over the subclasses found with the flag false.
     */
    public Iterator getSubClassesSorted() {
	LinkedList sub = classList(getSubClassNodes(false));
	Collections.sort(sub);
	return sub.iterator();
    }

    /**
     * Ignores close. It walks getSuper up to the root and inserts each ancestor at the front, so
     * for C under B under A the result from C is A, then B.
     */
    public Iterator getSuperClasses(boolean close) {
	LinkedList superClasses = new LinkedList();

	KeltsiClass superC = this.getSuper();
	while (superC != null) {
	    superClasses.addFirst(superC); // insert first in results
	    superC = superC.getSuper();
	}
	    
	return superClasses.iterator();
    }

    public boolean hasSubClass(KeltsiClass cls) {
	return cls.hasSuperClass(this);
    }

    // uses the subClassOf statements added in Keltsi.initialize(),
    // which also relate every class to itself
    
    public boolean hasSuperClass(KeltsiClass cls)
    {
	if (cls == null)
	    return false;

	try {
	    return ((ModelCom)model).contains(resource, Keltsi.subClassOf, 
				  (Resource)cls.getResource());
	} catch (Exception ex) {}

	return false;
    }

    /**
     * Reads one rdfs:subClassOf value only. Any exception, such as for a class without one, and
     * any value that isAClass rejects give null, which ends the walks in getSuperClasses and
     * getTop.
     */
    public KeltsiClass getSuper()
    {
	try {
	    Resource superClass = 
		resource.getProperty(RDFS.subClassOf).getResource();

	    if (!model.isAClass(superClass))
		return null;

	    return (KeltsiClass)model.
		getKeltsiResource(superClass.getURI());
	} catch (Exception ex) {}

	return null;
    }

    public KeltsiClass getTop()
    {
	// Computed once and cached, so later changes to the hierarchy are not seen.
	if (top == null) {
	    KeltsiClass cls = this, superOne;
	    
	    while ((superOne = cls.getSuper()) != null)
		cls = superOne;

	    top = cls;
	}

	return top;
    }

    public Iterator getDefinedSubPropertiesOf(DAMLProperty property)
    {
	LinkedList properties = new LinkedList();
	Iterator props = getDAMLClass().getDefinedProperties();
	while (props.hasNext()) {
	    DAMLProperty subProperty = (DAMLProperty)props.next();
	    PropertyAccessor pa = subProperty.prop_subPropertyOf();
	    // Keeps the properties defined on this class whose subPropertyOf values include the given
	    // property.
	    if (pa.hasValue(property)) {
		properties.add(subProperty);
	    }
	}
	
	return properties.iterator();
    }

    public int getInstanceCount(boolean close)
    {
	int count=0;
	Iterator instanceNodes = getInstanceNodes(close);

	while (instanceNodes.hasNext()) {
	    count++;
	    instanceNodes.next();
	}

	return count;
    }

    public Iterator getInstances(boolean close)
    {
	Iterator instanceNodes = getInstanceNodes(close);
	LinkedList instances = new LinkedList();

	while (instanceNodes.hasNext()) {
	    instances.add(model.getKeltsiResource
			  ((DAMLCommon)instanceNodes.next()));
	}

	// Ordered with ResourceComparator, unlike the unordered nodes from getInstanceNodes.
	Collections.sort(instances, new ResourceComparator());

	return instances.iterator();
    }

   public boolean isServiceClass()
    {
	return getTop().equals(Keltsi.ServiceRoot);
    }

    public boolean isProductClass()
    {
	return getTop().equals(Keltsi.ProductRoot);
    }

    public boolean isTop()
    {
	return getTop().equals(this);
    }

    Iterator getInstanceNodes(boolean close)
    {
	// True uses the Keltsi type statements, which include instances of subclasses; false uses only
	// asserted rdf:type.
	Property type = close ? Keltsi.type : RDF.type;

	return model.select(null, type, resource);
    }

    DAMLClass getDAMLClass()
    {
	return (DAMLClass)resource;
    }

    Iterator getSuperClassNodes(boolean close)
    {
        return model.select(resource,
			    model.subClassProperty(close), null);
    }

    Iterator getSubClassNodes(boolean close)
    {
        return model.select(null,
			    model.subClassProperty(close), resource);
    }

    LinkedList classList(Iterator classNodes)
    {
	LinkedList kClasses = new LinkedList();

	while (classNodes.hasNext()) {
	    Resource classNode=null;
	    classNode = (Resource)classNodes.next();

	    // Non-class nodes are dropped, and addFirst reverses the order in which the nodes arrived.
	    if (model.isAClass(classNode)) {
	    KeltsiClass kClass = (KeltsiClass)
		getModel().getKeltsiResource((DAMLClass)classNode);
	    kClasses.addFirst(kClass);
	    }
	}

	return kClasses;
    }

    Iterator classIterator(Iterator classNodes)
    {
	return classList(classNodes).iterator();
    }



}
