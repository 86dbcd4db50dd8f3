/*
 * Captures a request's parameters so pages can build links that keep the current state while
 * changing one parameter. The constructor copies every parameter except submit into a map. url and
 * aHref then turn that map, plus an optional replaced or added name/value, into a query string
 * through params and addParamStr. The map is mutable and exposed through getMap, removeParam and
 * addParam, so changes affect every link built afterwards.
 */
package fi.alrezo.cs.keltsi.tags;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * Helps with parameter passing in links.
 */
public class Link {

    private HashMap param;
    private String submit;
    private String page;

    public Link(HttpServletRequest request) {
        page = request.getRequestURI();
        param = new HashMap();

        String name;
        Enumeration names = request.getParameterNames();

        while(names.hasMoreElements()) {
            name = (String)names.nextElement();
            // submit is kept apart so it is never re-sent in links; isSubmit reports whether it
            // was present, even with an empty value.
            if("submit".equals(name)) {
                submit = request.getParameter(name);
            } else {
                param.put(name, request.getParameter(name));
            }
        }
    }

    public String getPage() {
        return page;
    }

    public HashMap getMap() {
        return param;
    }

    public boolean isSubmit() {
        return submit != null ? true : false;
    }

    public String getSubmit() {
        return submit;
    }

    public String addParamStr(String paramStr, String name, String value) {
        // Joins with '&' only after the first pair, so an empty string yields e.g. "a=1" with no
        // leading separator.
        if(paramStr.length() > 0) {
            paramStr += "&";
        }
        paramStr += URLEncoder.encode(name) + 
            "=" +
            URLEncoder.encode(value);
        
        return paramStr;
    }

    /**
     * Example: with map {a=1, b=2}, params("b","3") gives a=1&b=3, params("b",null) gives a=1, and
     * params("c","x") gives both pairs plus c=x. Names ending in ontonym or submit are dropped,
     * and pair order follows HashMap iteration, which is not fixed.
     */
    private String params(String name, String value) {
        String result = "";

        Iterator names = param.keySet().iterator();
        
        String aName;
        while(names.hasNext()) {
            aName = (String)names.next();
            if(aName.equals(name)) { // replace the value of the named parameter
                if(value != null) {
                    result = addParamStr(result, aName, value);
                }
            } else if(aName.endsWith("ontonym") || aName.endsWith("submit")) {
                // nothing, skip
            } else {
                result = addParamStr(result, aName, (String)param.get(aName));
            }
        }
        
        // Adds the pair when the name was not among the copied parameters, since the loop only
        // replaces existing ones.
        if(name != null && value != null && !param.containsKey(name)) {
            result = addParamStr(result, name, value);
        }

        return result;
    }

    /** Removes given parameter. */
    public void removeParam(String name) {
        param.remove(name);
    }

    /** Adds given parameter. */
    public void addParam(String name, String value) {
        param.put(name, value);
    }

    /** Get parameter with given name. */
    public String getParam(String name) {
        return (String)param.get(name);
    }

    /** The parameters: no page specified, current page added. */
    public String url(String page, String name, String value) {
        if(page == null) {
            page = getPage();
        }

        // The '?' is always added, so an empty query gives e.g. "search.jsp?".
        return page + "?" + params(name, value); 
    }
    
    public String aHref(String target, String page, String name, String value,
                        String label, String title) {
        String result = "<a";

        // target
        if(target != null)
            result += " target=\"" + target + "\" ";
        
        // href
        result += " href=\"" + Html.escape(url(page, name, value)) + "\"";
        
        // title
        if(title != null)
            result += " title=\"" + title + "\"";
        
        // label
        result += ">" + label + "</a>";
        
        return result;
    } // aHref
        
  
    public String aHref(String target, String page, String name, String value,
                        String label, String title, String value2) {
        String result = "<a";

        // target
        if(target != null)
            result += " target=\"" + target + "\" ";
        
        // href
        result += " href=\"" + Html.escape(url(page, name, value)) ;
        // Appends serviceclassuri=value2 to the href text built so far; result is non-empty, so
        // addParamStr prefixes it with '&'.
        if (target == "_top") 
            result = addParamStr (result, "serviceclassuri", value2);
        
        result += "\"";

        // title
        if(title != null)
            result += " title=\"" + title + "\"";
        
        // label
        result += ">" + label + "</a>";
        
        return result;
    }
    
    
} // class Link
