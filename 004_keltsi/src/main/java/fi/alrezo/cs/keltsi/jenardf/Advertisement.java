/*
 * Wraps an advertisement node of the Keltsi model. It reads the node's image file, linked services
 * and label from its property values, and turns linked nodes into wrapper objects through the
 * owning model.
 */
package fi.alrezo.cs.keltsi.jenardf;

import com.hp.hpl.jena.daml.DAMLInstance;
import com.hp.hpl.mesa.rdf.jena.model.NodeIterator;

import java.util.Iterator;
import java.util.LinkedList;

public class Advertisement extends KeltsiResource
{
    private String label;

    Advertisement(DAMLInstance advertisement)
    {
        super(advertisement);
    }

    public ImageFile getImageFile()
    {
	try {
	    DAMLInstance imageFileNode = (DAMLInstance)
		getResource().getPropertyValue(Keltsi.imageFile);
	    return new ImageFile(imageFileNode);
	} catch (Exception ex) {
	    return null;
	}
    }

    public Iterator getServices()
    {
	LinkedList services = new LinkedList();
	NodeIterator iter =
	    getResource().getPropertyValues(Keltsi.services);

	try {
	    while (iter.hasNext()) {
		services.add(getModel().
			     getKeltsiResource((DAMLInstance)iter.next()));
	    }
	} catch (Exception ex) {
	    try {iter.close();} catch (Exception exx) {}	    
	    throw new RuntimeException(ex);
	}

	return services.iterator();
    }

    public String getLabel()
    {
	// Cached after the first non-null read, so a missing label is looked up again on each call.
	if (label == null)
	    label = getSingleLiteralValue(Keltsi.label);
	
	return label;
    }
}
