/*
 * Runs before the other tags on a page and prepares their shared state from the request. It
 * resolves the service class from a typed synonym first, then from "serviceclassuri", and falls
 * back to Keltsi.ServiceRoot. It then builds a Link holding that class URI and turns any text
 * typed into an ontology's search box into that ontology's class parameter. The Link and the class
 * are stored in page scope under the attribute names OntologySearch and Search read. Any exception
 * prints its stack trace to the page, and nothing is stored.
 */
package fi.alrezo.cs.keltsi.tags;

import fi.alrezo.cs.keltsi.jenardf.Keltsi;
import fi.alrezo.cs.keltsi.jenardf.KeltsiClass;
import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;
import fi.alrezo.cs.keltsi.jenardf.Ontology;

import java.io.PrintWriter;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ServiceClassInit extends TagSupport {

   /**
    * Look for serviceclasssynonym and initialize link
    */
   public int doStartTag() throws JspException {
      KeltsiDAML model = null;
      try {
         final HttpServletRequest request = (HttpServletRequest) super.pageContext.getRequest();
         final Link link = new Link(request);
         model = (KeltsiDAML) super.pageContext.findAttribute("fi.alrezo.cs.keltsi.KeltsiDAML");

         // *** 1) Check for prevailing serviceclass:
         String serviceClassUri = null;
         final String synonym = request.getParameter("serviceclasssynonym");
         // A synonym that resolves takes precedence over an explicit serviceclassuri parameter; an
         // empty or unresolved synonym falls through to it.
         if ((synonym != null) && (synonym.length() > 0)) {
            serviceClassUri = model.getSynonymClassURI(synonym);
         }
         if (serviceClassUri == null) {
            serviceClassUri = request.getParameter("serviceclassuri");
         }
         // The synonym parameters are removed so links built later do not send them again and
         // override the class chosen here.
         link.removeParam("synonym");
         link.removeParam("serviceclasssynonym");
         //  getting the serviceclass
         KeltsiClass serviceClass = null;
         if (serviceClassUri != null) serviceClass = (KeltsiClass)
         model.getKeltsiResource(serviceClassUri);
         // Falling back to the root when the class is absent or does not resolve means the stored
         // service class is never null once storing is reached.
         if (serviceClass == null) {
            serviceClass = Keltsi.ServiceRoot;
            serviceClassUri = serviceClass.getURI();
         }

         // *** 2) Check for conjunctive ontological references:
         link.addParam("serviceclassuri", serviceClassUri);

         for(final Iterator ontologies = model.getOntologies();
             ontologies.hasNext();) {
            final Ontology ontology = (Ontology) ontologies.next();
            final String paramName = ontology.getLabel();
            final KeltsiClass ontoRoot = ontology.getRangeTop();
            final String ontonym = request.getParameter(paramName + "ontonym");
            String ontoClassUri = null;
            if ((ontonym != null) && (ontonym.length() > 0)) {
               // The typed text is resolved with the ontology's range top passed in. For example,
               // typing into the box of the ontology labelled "location" sends locationontonym,
               // and a match becomes the parameter location.
               ontoClassUri = model.getSynonymClassURI(ontonym, ontoRoot);
               if (ontoClassUri != null) {
                  link.addParam(paramName, ontoClassUri);
               }
               // The ontonym parameter is removed whether or not it resolved, so the text is used
               // only for this request.
               link.removeParam(paramName + "ontonym");
            }
         }         
         // Page scope is needed because OntologySearch and Search read the Link with getAttribute,
         // which looks only in page scope.
         super.pageContext.setAttribute("fi.alrezo.cs.keltsi.ServiceClassLink", link);
         // ..and the serviceClass
         super.pageContext.setAttribute("fi.alrezo.cs.keltsi.ServiceClass", serviceClass);
      } catch (Exception e) {
         // The stack trace goes to the page output with autoflush, and a failure while writing it
         // is ignored; later tags then find no Link and skip their output.
         PrintWriter pw;
         try {
         pw = new PrintWriter(super.pageContext.getOut(), true);
         e.printStackTrace(pw);
         } catch (Exception ex) {} 
      }
      return SKIP_BODY;
   } // end doStartTag()
} // end class
