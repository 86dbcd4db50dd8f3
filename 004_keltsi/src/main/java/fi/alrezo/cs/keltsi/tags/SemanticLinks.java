/*
 * For the service named by the request parameter "serviceuri", writes one table row for each
 * property in propURIs that has values, listing the related services or classes as links. Each
 * entry pairs a type key with a property URI. The key chooses both how values are fetched
 * (getServiceValues, getServiceInverseValues or getClassValues) and how they are drawn (a service
 * link, or a class link whose Link parameter is the key, or "serviceclassuri" for the serviceclass
 * key). Properties the model cannot resolve are reported and skipped.
 */
package fi.alrezo.cs.keltsi.tags;

import com.hp.hpl.jena.daml.DAMLProperty;
import com.hp.hpl.jena.daml.common.DAMLModelImpl;
import com.hp.hpl.mesa.rdf.jena.model.Resource;

import fi.alrezo.cs.keltsi.jenardf.KeltsiClass;
import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;
import fi.alrezo.cs.keltsi.jenardf.Service;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SemanticLinks extends TagSupport {
      
    private KeltsiDAML model = null;
    private Link link = null;
    private Html html  = null;
    private Service service = null;
    private String serviceClassURI = "";
  
    /**
     * Order here is the order of rows on the page. The three productclass entries share a key but
     * each gets its own row, and for class-valued entries the key doubles as the parameter name
     * the value links set.
     */
    private static final String[][] propURIs = {
        {"service", "http://protege.stanford.edu/Keltsi#franchiseeOf"},
        {"serviceinverse", "http://protege.stanford.edu/Keltsi#franchisee"},
        {"productclass", "http://protege.stanford.edu/Keltsi#rents"},      
        {"productclass", "http://protege.stanford.edu/Keltsi#retails"},    
        {"productclass", "http://protege.stanford.edu/Keltsi#maintains"},  
        {"serviceclass", "http://protege.stanford.edu/Keltsi#franchises"}, 
        {"location", "http://protege.stanford.edu/Keltsi#location"},      
        {"restauranttype",  "http://protege.stanford.edu/Keltsi#restaurantType"},  
        {"ambiance", "http://protege.stanford.edu/Keltsi#ambiance"},          
        {"rating", "http://protege.stanford.edu/Keltsi#rating"}};
        
   /**
    * The model is cast to the DAML model implementation to look up a value by URI, and the result
    * is cast to a property.
    */
   public DAMLProperty getKeltsiProperty(String uri) {
      return (DAMLProperty) ((DAMLModelImpl)model).getDAMLValue(uri);       
   }
  
   public int doStartTag() throws JspException {
      DAMLProperty prop = null;
      String serviceURI = "";
      html = new Html(super.pageContext.getOut());
      html.write("<!-- SemanticLinks starting -->\n");

      // A failure here leaves serviceURI as the empty string, and the lookup below then reports
      // that instance as not found.
      try {
         final HttpServletRequest req = (HttpServletRequest) super.pageContext.getRequest();
         link = new Link(req);
         serviceURI = req.getParameter("serviceuri");
      }
      catch (Exception e) { html.errorMsg(e, "while getting request params."); }
                              
      try {
         model = (KeltsiDAML) super.pageContext.findAttribute(
      "fi.alrezo.cs.keltsi.KeltsiDAML");
         if (model == null) throw new Exception("Model is null!");
      } catch (Exception e) {
         html.errorMsg(e, "while getting the model from scope");
         return SKIP_BODY;
      }
     
      service = (Service) model.getKeltsiResource(serviceURI);
    
      if (service != null) {
         html.write("<table>\n");
         for (int i = 0; i < propURIs.length; i++) {
            // For the inverse entry the listed URI names the forward property, and the model
            // supplies its inverse in place of a direct lookup.
            if (propURIs[i][0] != "serviceinverse")
               prop = getKeltsiProperty(propURIs[i][1]);
            else prop = model.getInverseProperty(propURIs[i][1]);

            if (prop == null) {             
               html.errorMsg("Property "+
   propURIs[i][1]
   +" was not found.");
               continue;
            }
            writeValues(prop, propURIs[i][0]);
      }
    html.write("</table>\n");
    } else html.errorMsg("Instance "+ escapeHtml(serviceURI) +" was not found.");            
    html.write("\n<!-- SemanticLinks done -->\n");      
    return SKIP_BODY;
   }
  
   /**
    * Replaces the five characters &, <, >, " and ' with entities and copies every other character
    * unchanged; null input returns null.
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
    * Writes one row with a label cell whose rowspan equals the number of values, followed by one
    * cell per value. For example, three values give rowspan="3" and three value cells; zero values
    * write nothing.
    */
   private void writeValues(DAMLProperty prop, String propertyType) {     
      Iterator valuesIter = null;
      Service serviceInstance = null;
      String list = "";
      KeltsiClass kClass = null;
   
      if (propertyType == "service") valuesIter = service.getServiceValues(prop);
      else if (propertyType == "serviceinverse")
         valuesIter = service.getServiceInverseValues(prop);             
      else valuesIter = service.getClassValues(prop);
    
      if (valuesIter != null) {
         String propertyName = ((Resource)prop).getLocalName();
         // The inverse row is labelled with the name the model derives for the inverse, not with
         // the forward property's local name.
         if (propertyType == "serviceinverse")          
            propertyName = model.inverseName(propertyName);    

         int i;
         for (i = 0; valuesIter.hasNext(); i++) {
             if (propertyType == "service" || propertyType == "serviceinverse") {
              serviceInstance = (Service) valuesIter.next();
         list += Html.td(Html.serviceLink(serviceInstance, link));
             
         
             } else if (propertyType == "serviceclass") {               
                kClass = (KeltsiClass) valuesIter.next();
                list += Html.td(
                   Html.superClassLink(kClass, link, "serviceclassuri"));
   
             } else {
                kClass = (KeltsiClass) valuesIter.next();
                list += Html.td(
                   Html.superClassLink(kClass, link, propertyType));
            }
         }
         if (i > 0) html.write(Html.tr(
            Html.td(propertyName, null, "rowspan=\"" + i + "\"") + list)
         );
      }
   }
} // end class
