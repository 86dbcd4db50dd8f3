/*
 * Lists services related to the one named by the request parameter "serviceuri": first the others
 * from the same advertisement, then those linked to it through the provides, additionalServices
 * and recommends properties. doStartTag builds its own Link from the request and reads the model
 * from scope before any lookup. Each group is drawn by displayOntology's counterpart here,
 * displayServices, which leaves out the current service and writes the group's heading only when
 * it has something to show. Without an advertisement, only the error is written.
 */
package fi.alrezo.cs.keltsi.tags;

import fi.alrezo.cs.keltsi.jenardf.Advertisement;
import fi.alrezo.cs.keltsi.jenardf.Keltsi;
import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;
import fi.alrezo.cs.keltsi.jenardf.Service;

import java.io.Writer;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class OtherServices extends TagSupport {

	private Service      service = null;
	private Link           link  = null;
	private KeltsiDAML    model  = null;
	private Html           html  = null;
        private Advertisement  adv = null;

	/**
	 * Writes the message inside a pre element straight to the page writer and ignores any failure
	 * to write.
	 */
	private void errorMsg(String msg) {
		try {((Writer) super.pageContext.getOut())
			.write("<pre>"+ msg +"</pre>"); } catch (Exception e) {}
	}


    public int doStartTag() throws JspException { 
    	final String aHref2instance = null;
    	String instanceURI = "";
    	html = new Html(super.pageContext.getOut());
      	html.write("<!-- OtherServices starting -->\n");

      	try {
         	   final HttpServletRequest req = (HttpServletRequest) super.pageContext.getRequest();
		   link = new Link(req); 
		   // The parameter may be absent, so instanceURI can be null when passed to the model
		   // lookup below.
		   instanceURI = req.getParameter("serviceuri");
        	} catch (Exception e) { html.errorMsg(e, "OtherServices initializing"); }

        	try {
			model = (KeltsiDAML) super.pageContext.findAttribute(
		        	"fi.alrezo.cs.keltsi.KeltsiDAML");
			// A missing model ends the tag at once, because every later step queries it.
			if (model == null) throw new Exception("Model is null!");
        	} catch (Exception e) { html.errorMsg(e, "getting model from scope"); return SKIP_BODY; }

	        service = (Service) model.getKeltsiResource(instanceURI);
            // The request value is escaped before it is echoed into the page.
            if (service == null) html.errorMsg("Instance "+ escapeHtml(instanceURI) +" was not found.");        
            else {
                try { 
                    adv = service.getAdvertisement();
                    // A missing advertisement is thrown, so the catch reports it and adv stays
                    // null.
                    if (adv == null) throw new Exception("No advertisement found!");
                    displayServices(adv.getServices(), "Other services by");
                } catch (Exception e) { 
                    html.errorMsg(e);
                }
                // The three property groups are only drawn when an advertisement exists, because
                // displayServices puts the advertisement's label in each heading.
                if (adv != null) {
                displayServices(service.getServiceValues(Keltsi.provides),
                    "Also provided by");
                displayServices(service.getServiceValues(Keltsi.additionalServices),
                    "Also available at");
                displayServices(service.getServiceValues(Keltsi.recommends),
                   "Recommended by");
                }
            }
                
        html.write("\n<!-- OtherServices done -->\n");
	   	return SKIP_BODY;
	}


    /**
     * Replaces the five characters &, <, >, " and ' with entities and copies every other character
     * unchanged; null input returns null. For example, a<b becomes a&lt;b.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        final StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Writes the heading (a rule, the label and the advertisement's label in bold) just before the
     * first entry that is not the current service. An iterator holding only the current service
     * therefore writes nothing, and one holding the current service and X writes the heading and
     * one link to X.
     */
    private void displayServices(Iterator iter, String label) {
       	Service serviceInstance = null;
        boolean first = true;
       	while(iter.hasNext()) {
       		serviceInstance = (Service) iter.next();
            if (!service.equals(serviceInstance)) {
                if (first) {
                	html.write(Html.hr() + label + " <b>"+ adv.getLabel() +":</b>"+ 
                                Html.br());
                	first = false;
                };
                html.write(Html.serviceLink(serviceInstance, link) + Html.br());
            };
      	};
   }
}
