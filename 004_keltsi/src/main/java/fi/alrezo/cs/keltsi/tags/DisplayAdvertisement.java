/*
 * Renders one service's advertisement as an HTML table. It takes the shared KeltsiDAML model from
 * any scope and looks up the service named by the serviceuri request parameter. It then writes an
 * optional image, a class bar, the label, the description and a block of rows per contact. Each
 * lookup has its own try block, so a failure is written into the page and rendering goes on; only
 * a missing service ends the tag early.
 */
package fi.alrezo.cs.keltsi.tags;

import fi.alrezo.cs.keltsi.jenardf.Advertisement;
import fi.alrezo.cs.keltsi.jenardf.Contact;
import fi.alrezo.cs.keltsi.jenardf.ImageFile;
import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;
import fi.alrezo.cs.keltsi.jenardf.Service;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Displays service advertisement.
 *
 */
public class DisplayAdvertisement extends TagSupport {
        
    /**
     * Relative prefix joined to ImageFile.path() to form the image URL.
     */
    private final static String imagePath = "img/";
        
    private String serviceUri;
    private KeltsiDAML model;
    private Html html;
    private Link link;
        
    public DisplayAdvertisement() {
    }
    
    public int doStartTag() throws JspException {
                
        // init: setup HTML
        String advString = ""; 
        html = new Html(pageContext.getOut());
        html.write("<!-- DisplayAdvertisement starting -->\n");
        
        // get the model
        try {
            // findAttribute searches page, request, session and application scope in turn; if
            // nothing is found, model stays null and the lookup below throws into its catch.
            model = (KeltsiDAML)super.pageContext.findAttribute("fi.alrezo.cs.keltsi.KeltsiDAML");
        } catch(Exception ex) {
            html.errorMsg(ex, "while getting the model from scope");
        }
        
        // get the service
        Service service = null;
        try {
            HttpServletRequest req = (HttpServletRequest)super.pageContext.getRequest();
            serviceUri = req.getParameter("serviceuri");
            // A missing model or a resource that is not a Service ends in the catch and leaves
            // service null.
            service = (Service)model.getKeltsiResource(serviceUri);
            link = new Link(req); // autopreserves parameters
        } catch(Exception ex) {
            html.errorMsg(ex, " DA 1");
        }
        if(service == null) {
            return SKIP_BODY; // SemanticLinks and OtherServices tell that it was not found
        }
        
        // Get the advertisement.
        Advertisement adv = null;
        try { 
            adv = service.getAdvertisement();
            advString = adv.getLabel();
        } catch(Exception ex) {
            html.errorMsg(ex, " DA 2");
        }

        // Get the image, if any.
        try { 
            // If adv is null because the lookup above failed, this throws and the catch writes the
            // error instead of an image.
            ImageFile img = adv.getImageFile();
            if(img != null) {
                String imgURL = imagePath + img.path();
                // Width is fixed at 150 and height 0 leaves the height attribute out; the
                // thumbnail links to the same file.
                html.write("<a href=\"" + imgURL + "\">" +
                           html.img(imgURL, 150, 0, "right") + 
                           "</a>\n");
            }
        } catch(Exception ex) {
            html.errorMsg(ex, " DA 4");
        }       

        html.write("<table>\n");

        // Service class link and service label
        html.write(html.bar(html.element("h2", 
                                 html.superClassLink(service.getType(), 
                                                     link, "serviceclassuri",false), 
                                 "servicetype" ,null)));
                                         
        try {
            // The heading shows the service label; if this throws, advString keeps the
            // advertisement label read earlier, or the empty string.
            advString = service.getLabel();
        } catch(Exception ex) {
            html.errorMsg(ex, " DA 3");
        }
        html.write(html.tr(html.td(html.element("h2", advString, "advlabel",null),
                                   null, "colspan=\"2\"")));
        
        // Get the contact list. First list description and
        // then all the contacts.
        Iterator contacts = null;
        try {
            contacts = service.getContacts();
        } catch(Exception ex) {
            html.errorMsg(ex, " DA 5");
        }

        // add description
        String description = service.getDescription();
        // pair returns null for a null description and write ignores null, so no row appears in
        // that case.
        html.write(html.pair("", description, "description"));
        
        Contact con;
        while(contacts != null && contacts.hasNext()) {
            con = (Contact)contacts.next();
            // Remove that http part
            String http = con.getUrl();
            if(http != null && http.startsWith("http://")) {
                http = http.substring(7, http.length());
            }

            // finally write and continue
            html.write(html.pair("", con.getLabel(), "contactlabel"));
            // As with the description, each contact field that is null produces no row.
            html.write(html.pair("Opening hours", con.getOpeningHours()));
            html.write(html.pair("Address", con.getAddress()));
            html.write(html.pair("Telephone", con.getTelephone()));
            html.write(html.pair("Fax", con.getFax()));
            html.write(html.pairlink("Email", con.getEmail(), null, "mailto:"));
            html.write(html.pairlink("", http, null, "http://"));
            // Separator row only between contacts, not after the last one.
            if(contacts.hasNext()) {
                html.write(html.tr(html.td(html.hr(),
                                               null, "colspan=\"2\"")));
            }
            
        } // while contacts.hasNext()
        
        // close table
        html.write("</table>\n");
        
        // done
        html.write("\n<!-- DisplayAdvertisement done -->\n");
        return SKIP_BODY;
    }
}
