/*
 * Renders one block per ontology in the model, so the user can browse or search the classes that
 * can narrow the current service class. doStartTag calls init, which reads the shared Link, the
 * model and the service class from the page context; ServiceClassInit stores the Link and the
 * service class, so that tag must run earlier on the same page. Each ontology whose domain top is
 * a superclass of the service class is drawn by displayOntology; every other ontology has its
 * parameters removed from the Link. Both branches change the shared Link, so tags that run later
 * on the page, such as Search, see the trimmed parameter set.
 */
package fi.alrezo.cs.keltsi.tags;

import fi.alrezo.cs.keltsi.jenardf.KeltsiClass;
import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;
import fi.alrezo.cs.keltsi.jenardf.Ontology;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

    public class OntologySearch extends TagSupport {

        protected Link link = null;

        protected KeltsiClass ontoClass = null;

        protected Html html = null;

        protected String[] verbs = null;

        /**
         * The currently selected verb of the ontology being drawn: displayOntology sets it and
         * verbLink compares against it to decide which verb is shown in bold.
         */
        protected String verb = null;

        protected KeltsiDAML model = null;

        protected KeltsiClass serviceClass = null;

        HttpServletRequest request = null;


        public int doStartTag() throws JspException {
            init();
            // init reports its own error when the service class is missing, so here the tag only
            // needs to stop; without the Link no URLs can be built.
            if (serviceClass == null || link == null) {
                return SKIP_BODY;
            }

            Iterator ontologies = model.getOntologies();        
            while (ontologies.hasNext()) {
                Ontology ontology = (Ontology) ontologies.next();
                /* Ontologies matching the service class are displayed, the others are dropped from the parameters */
                KeltsiClass ontoTop = ontology.getDomainTop();
                if (serviceClass.hasSuperClass(ontoTop)) {
                    displayOntology(ontology);
                } else {
                    // Both the class parameter and its companion verb parameter are dropped, so no
                    // link built later carries a choice for an ontology that does not apply.
                    link.removeParam(ontology.getLabel());
                    link.removeParam(ontology.getLabel()+"verb");
                }
            }
            return SKIP_BODY;
        } // end doStartTag()


        /**
         * The text field is named name + "ontonym", which is the request parameter
         * ServiceClassInit turns into a class URI for this ontology on the next request.
         */
        private String searchControl(String name, String ontonym) {
            return 
                "<input type=\"text\"/ size=\"12\"value=\"" + ontonym + "\" " +
                "name=\"" + name + "ontonym\" />" +
                "<input type=\"submit\" " +
                "name=\"" + name + "submit\" value=\"go!\" />";
        }            
       
        /**
         * Draws one ontology's form and table: expanded with verbs, the superclass chain, the
         * current class and its subclasses when a class is chosen, or else a collapsed bar with an
         * open link and a search box.
         */
        private void displayOntology(Ontology ontology) {
            String[] verbs = null;
            verb = null;
            boolean hasOntoClass = false; // is a class from this ontology chosen?
            KeltsiClass ontoClass = null;
            String ontoClassUri = null;
            int i = 0;
          
            final String paramName = ontology.getLabel();
            html.write(
                "<form action=\"" + link.url(
                null, paramName, null) + "\"" +
                "style=\"margin: 1 1 1 1 ; padding 1 1 1 1 \" "+
                "method=\"post\">" +     
                "<table class=\"ontologytable\" " +
                "cellspacing=\"0\" " +
                "cellpadding=\"0\" " +
                "border=\"0\" " +
                "bgcolor=\"#eeeebb\" " +
                "width=\"100%\">\n");        
            
            KeltsiClass ontoRoot = null;
            // Any failure while resolving the root, the chosen class or the verbs is reported and
            // ends drawing of this ontology only; doStartTag goes on with the next one.
            try {  
                ontoRoot = ontology.getRangeTop();

                ontoClassUri = link.getParam(paramName);
                if (ontoClassUri != null) {
                   // The URI stored under the ontology's label is resolved and cast to a class; a
                   // resource that is not a class throws ClassCastException, which the catch below
                   // reports.
                   ontoClass = (KeltsiClass) model.getKeltsiResource(ontoClassUri);
                }
                                    
                verbs = ontology.getVerbs();
                hasOntoClass = ontoClass != null;                  
                if (!hasOntoClass) {
                    // With no valid choice the range top stands in, so ontoClass is non-null in
                    // the collapsed branch and its label names the open link.
                    ontoClass = ontoRoot;
                }    

                verb = link.getParam(paramName+"verb");
               
                // When the request names no verb and the ontology defines some, the first one
                // becomes the default and is written into the Link. For example, with verbs
                // {"buy", "rent"} and no verb parameter, verb becomes "buy", and every later URL
                // carries label + "verb" = "buy".
                if ((verb == null || verb.length() == 0) && 
                        verbs != null && verbs.length > 0) {
                    verb = verbs[0];
                    link.addParam(paramName+"verb", verb);
                }
            } catch (Exception e) {
                html.errorMsg(e);
                return;
            }

            if (hasOntoClass) {
                verbs = ontology.getVerbs();                
                String verbList = "";
                if (verbs != null) {
                    for (int j = 0, jmax = verbs.length; j < jmax; j++) {
                        final String v = verbs[j]; 
                        verbList += verbLink(verbs[j], paramName+"verb");
                    }
                }
                // The close link passes a null value for this ontology's parameter; the verb links
                // follow it on the same bar.
                html.write(Html.bar(link.aHref(null, null, paramName, null, "x", "Close this ontology") + " " +
                     verbList                 
                ));
                // Each superclass gets its own full-width row (colspan 2) above the current class,
                // which keeps the layout of the two-column table.
                Iterator sClasses = ontoClass.getSuperClasses(true);                
                for (i = 0; sClasses.hasNext(); i++) {
                   final KeltsiClass sClass = (KeltsiClass) sClasses.next();
                   html.write(Html.tr(
                       Html.td(
                           Html.superClassLink(sClass, link, paramName),
                            null, "colspan=\"2\"")));
                }
                html.write(Html.tr(
                           Html.td(
                           Html.thisClass(ontoClass),
                    null, "colspan=\"2\"")));
                sClasses = ontoClass.getSubClassesSorted();
                   // Only the ontology labelled "location" shows its subclasses as an option list;
                   // every other ontology gets one row with a link per subclass.
                   if ("location".equals(paramName)) 
                         // options list
                         html.write(Html.tr(
                             Html.td(
                             Html.optionList(sClasses, link, paramName),
                            null, "colspan=\"2\"")));
                   else
                         while (sClasses.hasNext()) {
                            final KeltsiClass sClass = (KeltsiClass) sClasses.next();
                            html.write(Html.tr(
                            Html.td(
                            Html.subClassLink(sClass, link, paramName))));
                         }
            } else {
                // Collapsed view: the open link sets this ontology's parameter to the root URI,
                // and the search box starts empty.
                final String label = ontoClass.getLabel();
                html.write(Html.bar(
                    link.aHref(null, null, paramName, ontoRoot.getURI(), label,
                              "Open " + label),
                    searchControl(paramName, "")));
            }
            html.write("</table>\n</form>\n");            
        } // end displayOntology()

        /**
         * The current verb is shown in bold without a link, and every other verb becomes a link
         * that sets the verb parameter to it; the trailing space separates the entries on the bar.
         */
        private String verbLink(String value, String paramVerb) {
            if (value.equals(verb)) {
                return "<b>" + value + "</b> ";
            } else return link.aHref(null, null, paramVerb, value, value, null) + " ";
        }


        /**
         * The Link is read with getAttribute, so it must be in page scope, while the model and the
         * service class come from findAttribute, which searches page, request, session and
         * application scopes in turn.
         */
        private void init() {
            try {
                request = (HttpServletRequest) super.pageContext.getRequest();    
                html = new Html(super.pageContext.getOut()); 
                link = (Link) super.pageContext.getAttribute("fi.alrezo.cs.keltsi.ServiceClassLink");
                model = (KeltsiDAML) super.pageContext.findAttribute("fi.alrezo.cs.keltsi.KeltsiDAML");
                serviceClass = (KeltsiClass) super.pageContext.findAttribute("fi.alrezo.cs.keltsi.ServiceClass");
                // A missing service class is thrown, so the catch writes the message and
                // doStartTag then skips the body.
                if (serviceClass == null) { throw new Exception("No serviceclass found!");}
            } catch (Exception e) { html.errorMsg(e); }
        }
    } // end class
