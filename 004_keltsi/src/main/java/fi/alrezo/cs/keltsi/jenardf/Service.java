/*
 * Wraps a DAML instance as a service and reads its label, description, related services, classes,
 * literals, contacts and advertisement from the model. Type, label and advertisement are looked up
 * once and cached in this class's own fields, apart from the base class caches. The value readers
 * cast each node to the expected kind and print any failure, returning what was gathered until
 * then.
 */
package fi.alrezo.cs.keltsi.jenardf;

import com.hp.hpl.jena.daml.DAMLClass;
import com.hp.hpl.jena.daml.DAMLInstance;
import com.hp.hpl.jena.daml.DAMLProperty;
import com.hp.hpl.mesa.rdf.jena.model.Literal;
import com.hp.hpl.mesa.rdf.jena.model.NodeIterator;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import fi.alrezo.cs.keltsi.util.ResultIterator;

import java.util.Iterator;
import java.util.LinkedList;

public class Service extends KeltsiResource {
	private KeltsiClass type;
	private String label;
	private Advertisement advertisement;
	Service(DAMLInstance res) {
		super(res);
	}
	public KeltsiClass getServiceClass() {
		if (type == null) {
			try {
				type = getType();
			} catch (Exception ex) {;}
		}
		return type;
	}
	/**
	 * Falls back to the advertisement label only when the literal lookup returned null, and to no
	 * name after that.
	 */
	public String getLabel() {
		if (label == null) {
			label = getSingleLiteralValue(Keltsi.label);
			if (label == null) {
				Advertisement adv = getAdvertisement();
				if (adv != null)
					label = adv.getLabel();
			}
		}
		if (label == null) label = "no name";
		return label;
	}
	public String getDescription() {
		return getSingleLiteralValue(Keltsi.description);
	}
	/**
	 * Values that are not instances end the loop through the caught cast exception, which is
	 * printed; later values are dropped.
	 */
	public Iterator getServiceValues(DAMLProperty prop) {
		NodeIterator ni = resource.getPropertyValues(prop);
		LinkedList result=new LinkedList();
		try {
			while (ni.hasNext()) {
				Service sval = (Service)getModel().getKeltsiResource((DAMLInstance)ni.next());
				if (sval != null)
					result.add(sval);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result.iterator();
	}
	public Iterator getServiceInverseValues(DAMLProperty prop) {
		// Selects statements with this service as object and any subject; each item the iterator
		// yields is wrapped as a service.
		ResultIterator ri = getModel().select(null, prop, getResource());
		LinkedList result = new LinkedList();
		try {
			while (ri.hasNext()) {
				Service sval = (Service)getModel().getKeltsiResource((DAMLInstance)ri.next());
				if (sval != null)
					result.add(sval);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		};


		return result.iterator();
	}
	public Iterator getClassValues(DAMLProperty prop) {
		NodeIterator ni = resource.getPropertyValues(prop);
		LinkedList result=new LinkedList();
		try {
			while (ni.hasNext()) {
				KeltsiClass cval = (KeltsiClass)getModel().getKeltsiResource((DAMLClass)ni.next());
				if (cval != null)
					result.add(cval);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		};

		return result.iterator();
	}
	/**
	 * A non-literal value is printed and skipped, whereas in getServiceValues a bad value ends the
	 * loop.
	 */
	public Iterator getLiteralValues(DAMLProperty prop) {
		NodeIterator ni = resource.getPropertyValues(prop);
		LinkedList result=new LinkedList();
		try {
			while (ni.hasNext()) {
				try {
					Literal sval = (Literal)ni.next();
  				result.add(sval.getString());
				} catch (Exception ex2) {
					ex2.printStackTrace();
				};
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		};

		return result.iterator();
	}
/*
 * Link with service and outgoing Advertisement is modeled with Keltsi.services
 * property. Will create a 'missingAd' Advertisement if no outgoing 
 * service links with 'resource' (self) are found.
 */
	public Advertisement getAdvertisement() {
		// Uses the first advertisement that links to this service through services and closes the
		// iterator. Without one, the shared missingAd instance is linked to this service and used,
		// so it gathers every service that lacks its own advertisement.
		if (advertisement == null) {
			DAMLInstance adres = null;
			ResultIterator resiter = getModel().select(null, Keltsi.services ,(DAMLInstance)resource);
			if (resiter.hasNext()) {
				try {
					adres = (DAMLInstance)resiter.next();
				} catch (Exception ex) {;};
				resiter.close();
			}
			if (adres == null) {
				adres = Keltsi.missingAd;
				try {
					((Resource)adres).addProperty(Keltsi.services,resource);
				} catch (Exception ex) {;};
			}

			advertisement = new Advertisement(adres);
		}

		return advertisement;

	}
	/**
	 * A failure closes the node iterator and returns the contacts built so far.
	 */
	public Iterator getContacts() {
		LinkedList result = new LinkedList();
		NodeIterator ci = ((DAMLInstance)resource).getPropertyValues(Keltsi.contact);
		try {
			while (ci.hasNext())
				result.add(new Contact((DAMLInstance)ci.next()));
		} catch (Exception ex) {
			try {
				ci.close();
			} catch (Exception ex2) {;}
		}
		return result.iterator();
	}
	/**
	 * Shows the class label and the service label, e.g. Pizzeria / Luigi's, or only the label when
	 * the class is unknown.
	 */
	public String toString() {
		if (getServiceClass() != null)
			return getServiceClass().getLabel() + " / " + getLabel();
		return getLabel();
	}

}
