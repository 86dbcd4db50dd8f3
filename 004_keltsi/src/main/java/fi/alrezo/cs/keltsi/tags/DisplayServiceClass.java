/*
 * Renders one ontology class as a navigation form. The form has a shortcut search box, then rows
 * for each superclass, the class itself and its sorted subclasses, each with an instance count,
 * optionally followed by links to the class's instances. The class and a prepared Link are read
 * from page-scope attributes that another tag must have set beforehand. init fills the fields, and
 * the display methods then append rows to one table inside a form that posts back to the current
 * page.
 */
package fi.alrezo.cs.keltsi.tags;

import fi.alrezo.cs.keltsi.jenardf.KeltsiClass;
import fi.alrezo.cs.keltsi.jenardf.Service;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DisplayServiceClass extends TagSupport {

    /**
     * If true, instances are listed.
     */
    private static boolean displayInstances = false;

    private Html html;
    private KeltsiClass serviceClass;
    private Link link;
    private String synonym;

    /** 
     * A new ServiceClass.
     */
    public DisplayServiceClass() {
        // nothing
    }

    /** 
     * Writes the service class found in page scope in (X)HTML.
     */
    public int doStartTag() throws JspException {
        
        // init must run first because every display method uses the html, link and serviceClass
        // fields it sets; when the class attribute is missing, the error has already been written
        // and the tag stops here.
        init();
        if(serviceClass == null)
            return SKIP_BODY;

        // fancy form headers
        html.write("<form action=\"" + 
                   Html.escape(link.url(null,null,null))+
                   "\"" +
                   "method=\"post\">" + 

                   "<table class=\"servicetable\" " +
                   "cellspacing=\"0\" " +
                   "cellpadding=\"2\" " +
                   "width=\"100%\">\n");
                
        displaySearchBar();
        displaySuperClasses();
        displayThisClass();
        displaySubClasses();

        // Instances are listed only when the static flag is true; it starts as false.
        if(displayInstances)
            displayInstanceList();

        html.write("</table>\n" +
                   "</form>\n"
                );

        return SKIP_BODY;
    } // doStartTag

    private void init() {
        try {
            HttpServletRequest req = (HttpServletRequest)super.pageContext.getRequest();
            
            // init the html writer
            html = new Html(pageContext.getOut());
        
            // serviceClass
            serviceClass = (KeltsiClass)
                super.pageContext.getAttribute("fi.alrezo.cs.keltsi.ServiceClass");
            if(serviceClass == null) {
                // Thrown only to reach the catch below, which writes the stack trace; doStartTag
                // then sees serviceClass as null and skips the body.
                throw new JspException("No serviceclass found!");
            }
            
            // Link preserves old parameters.
            link = (Link)
                super.pageContext.getAttribute("fi.alrezo.cs.keltsi.ServiceClassLink");
            
            // the shortcut synonym
            synonym = req.getParameter("serviceclasssynonym");
            if(synonym != null) {
                // Removed from the shared Link so generated links do not carry the old shortcut;
                // the value still fills the text box.
                link.removeParam("serviceclasssynonym");
            } else {
                // Defaulted to an empty string because escape returns null for null, which the
                // concatenation in the search bar would print as "null".
                synonym = "";
            }
        } catch(Exception ex) {
            html.errorMsg(ex);
        }
    } // init()
    
    private void displaySearchBar() {
        html.write(Html.bar(
               "Service shortcut:" +
               "<input type=\"text\"/ size=\"12\"" +
               "value=\"" + Html.escape(synonym) + "\" " + 
               "name=\"serviceclasssynonym\" />" + 
               "<input type=\"submit\" " +
               "name=\"synonym\" value=\"go!\" />"
                            ));
    } // displaySearchBar
                
    private void displaySuperClasses() {
        KeltsiClass sClass;
        Iterator sClasses = serviceClass.getSuperClasses(true);
        while(sClasses.hasNext()) {
            sClass = (KeltsiClass)sClasses.next();
            html.write
                (Html.tr
                 (Html.td(Html.superClassLink(sClass, link, "serviceclassuri", false)) +
                  Html.td("" + sClass.getInstanceCount(true), null, "align=\"right\"")
                  )
                 );
        }
    } // displaySuperClasses

    private void displayThisClass() {
        html.write
            (Html.tr
             (Html.td(Html.thisClass(serviceClass)) +
              Html.td("" + serviceClass.getInstanceCount(true), null, "align=\"right\"")
              )
             );
    }

    private void displaySubClasses() {
        KeltsiClass sClass;
        
        Iterator sClasses = serviceClass.getSubClassesSorted();
        while(sClasses.hasNext()) {
            sClass = (KeltsiClass)sClasses.next();
            html.write
                (Html.tr(
                         Html.td(Html.subClassLink(sClass, link, "serviceclassuri")) + 
                         Html.td("" + sClass.getInstanceCount(true), null, "align=\"right\"")
                         )
                 );
        }
    } // displaySubClasses

    private void displayInstanceList() {
        Service service;
        Iterator services = 
            serviceClass.getInstances(false);
        while(services.hasNext()) {
            service = (Service)services.next();
            html.write(Html.tr(Html.td(Html.serviceLink(service, link), null, "colspan=\"2\"")));
        }
    } // displayInstanceList

} // class
