/*
 * Writes the service search table, using the query map held by the shared Link that
 * ServiceClassInit stores in page scope and OntologySearch trims. When the Link reports a submit,
 * every matching service is listed as a link; otherwise the table shows one "list results" link
 * with the number of matches in parentheses. An IllegalArgumentException raised while querying is
 * shown as an escaped message inside the table.
 */
package fi.alrezo.cs.keltsi.tags;

import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;
import fi.alrezo.cs.keltsi.jenardf.Service;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class Search extends TagSupport {

    protected Link link = null;

    protected String page = null;

    protected Html html = null;

    protected KeltsiDAML model = null;


    public int doStartTag() throws JspException {
        init();
        // The Link is missing when ServiceClassInit has not run earlier on this page, and without
        // it there is no query map.
        if (link == null)
            return SKIP_BODY;

        html.write("<table class=\"servicetable\" " +
                "cellspacing=\"0\" " +
          "cellpadding=\"2\" " +
                        "width=\"100%\">\n");
        try {
        if (link.isSubmit()) resultList();
        else html.write(Html.tr(
            Html.td(submitControl() + " (" + resultCount() + ")"
              )
        ));
        } catch (IllegalArgumentException e) { html.errorMsg(Html.escape(e.getMessage())); }
        html.write("</table>\n"); 
        return SKIP_BODY;
    }


    /**
     * The link points back to the page's own request URI and adds the parameter submit with the
     * value "do".
     */
    protected String submitControl() {
        return "<hr width=\"30\" /><font size='4' color='#ffff00'>" + link.aHref(
              null, page, "submit", "do", "list results", "List the matching services") +
            "</font>";
    }


    /**
     * Rows are collected into one string and written in a single call; a null result writes no
     * rows, so the table stays empty.
     */
    protected void resultList() {        
        Service s = null;
        String list = "";
        final Iterator results = model.mapQuery(link.getMap(), true);

        if (results != null) {
            for (int i = 0; results.hasNext(); i++) {
                s = (Service) results.next();
                list += Html.tr(
                    Html.td(Html.serviceLink(s, link)));
            }
            html.write(list);
        }
    }


    /**
     * Uses the same map and flag as resultList, so the count shown matches the number of rows a
     * submit would list.
     */
    protected String resultCount() {
        final int count = model.mapQuerySize(link.getMap(), true);
        return new Integer(count).toString();
    }


     /**
      * The request URI is kept as the target of the submit link, so the results appear on the same
      * page.
      */
     protected void init() {
        try {
            final HttpServletRequest req = (HttpServletRequest) super.pageContext.getRequest(); 
            page = req.getRequestURI();
            html = new Html(super.pageContext.getOut());
            link = (Link) super.pageContext.getAttribute("fi.alrezo.cs.keltsi.ServiceClassLink");
            model = (KeltsiDAML) super.pageContext.findAttribute("fi.alrezo.cs.keltsi.KeltsiDAML");
        } catch (Exception e) { html.errorMsg(e); }
      }
} // end class
