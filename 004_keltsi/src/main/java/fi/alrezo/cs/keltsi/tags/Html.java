package fi.alrezo.cs.keltsi.tags;

import fi.alrezo.cs.keltsi.jenardf.KeltsiClass;
import fi.alrezo.cs.keltsi.jenardf.Service;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

import javax.servlet.jsp.JspWriter;

/**
 * Html and XHTML helper methods.
 *
 */
public class Html {
        
    public static final String serviceIcon = "icon/service.gif";
    public static final String thisClassIcon = "icon/thisclass.gif";
    public static final String subClassIcon = "icon/subclass.gif";
    public static final String superClassIcon = "icon/superclass.gif";
        
    protected JspWriter out;

    public Html(JspWriter out) {
        this.out = out;
    }

    /** Writes an error message in bold. */
    public void errorMsg(String msg) {
        try {
            this.out.write("<strong>" + msg + "</strong>");
        } catch(Exception ex) {
            // nothing
        }
    }

    /** Writes an exception. */
    public void errorMsg(Exception ex) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            ex.printStackTrace(pw);
            pw.flush();
            this.out.write("<pre>");
            this.out.write(escape(sw.toString()));
            this.out.write("</pre>");
        } catch(Exception e) {
            // nothing
        }
    }
        
    /** Writes a message and an exception. And some HRs. */
    public void errorMsg(Exception ex, String msg) {
        errorMsg(ex);
        errorMsg(msg);
        write(hr());
    }

    public void write(String string) {
        if(string != null) {
            try {
                out.write(string);
            } catch(Exception ex) {
                // nothing
            }
        }
    }

    /** Escapes the HTML special characters in <code>text</code>. */
    public static String escape(String text) {
        if(text == null)
            return null;

        StringBuffer result = new StringBuffer();
        for(int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch(c) {
            case '<': result.append("&lt;"); break;
            case '>': result.append("&gt;"); break;
            case '&': result.append("&amp;"); break;
            case '"': result.append("&quot;"); break;
            case '\'': result.append("&#39;"); break;
            default: result.append(c);
            }
        }
        return result.toString();
    } // escape
        
    /** Returns an image. */
    public static String img(String url, int width, int height, String align) {
        String img = "<img src=\"" + url + "\" ";
        if(height > 0) 
            img += "height=\"" + height + "\" ";
        if(width > 0)
            img += "width=\"" + width + "\" ";
        if(align != null)
            img += "align=\"" + align + "\" ";

        img += "/>";
        return img;
    } // img

    /** Returns an image. */
    public static String img(String url) {
        return img(url, 0, 0, null);
    } // img

    /** Returns an HR. */
    public static String hr() {
        return "<hr />\n";
    } // hr

    /** Returns an BR. */
    public static String br() {
        return "<br />\n";
    } // br

    /**
     * Returns a formatted table row <code>text</code> with css class <code>cssClass</code>.
     * If <code>cssClass</code> is null, not added.
     * Args is given directly into the tag.
     */
    public static String tr(String text, String cssClass, String args) {
        return "\t" + 
            element("tr", "\n\t\t" + text + "\t", cssClass, args) + 
            "\n";
    } // tr

    /**
     * Returns a formatted table row <code>text</code> with css class <code>cssClass</code>.
     * If <code>cssClass</code> is null, not added.
     */
    public static String tr(String text, String cssClass) {
        return tr(text, cssClass, null);
    } // tr

    /**
     * Returns a formatted table row <code>text</code>.
     */
    public static String tr(String text) {
        return tr(text, null, null);
    } // tr

    /**
     * Returns a formatted table data <code>text</code> with class 
     * <code>cssClass</code>.
     * Args is given directly into the tag.
     */
    public static String td(String text, String cssClass, String args) {
        return "\t\t" + element("td", text, cssClass, args) + "\n";
    } // td

    /**
     * Returns a formatted table data <code>text</code> with class 
     * <code>cssClass</code>.
     */
    public static String td(String text, String cssClass) {
        return td(text, cssClass, null);
    } // td

    /**
     * Returns a formatted table data <code>text</code> with no class.
     */
    public static String td(String text) {
        return td(text, null, null);
    } // td

    /**
     * Returns <code>&lt;span class="cssClass"&gt;text&lt;/span&gt;</code>.
     */
    public static String span(String text, String cssClass) {
        return element("span", text, cssClass, null);
    }

    /**
     * Returns <code>&lt;div class="cssClass"&gt;text&lt;/div&gt;</code>.
     */
    public static String div(String text, String cssClass) {
        return element("div", text, cssClass, null);
    }

    /**
     * Trims the label string shorter, so it shows up nicer.
     * Currently returns the label unchanged.
     */
    public static String trimLabel(String labelString) {
        return labelString;
    } // trimLabel

    /**
     * Returns <code>&lt;tag class="cssClass"&gt;text&lt;/tag&gt;</code>
     * Args are goes straight into tag opener: <code>tag args class="cssClass"</code>
     */
    public static String element(String tag, String value, String cssClass, String args) {
        if(value == null || tag == null)
            return null;
                

        if(args != null && args.length() != 0) {
            args = " " + args;
        } else {
            args = "";
        }
                
        if(cssClass != null) {
            args += " class=\"" + cssClass + "\"";
        }

        return "<" + tag + args + ">" + value + "</" + tag + ">";
    } // element

    /** 
     * Returns a &lt;tr&gt; with:
     * <pre>
     * &lt;td class="cssClass"&gt;value&lt;/td&gt;
     * </pre>
     */
    public static String pair(String name, String value, String cssClass) {
        if(value == null)
            return null;

        String nameClass = null;
        String valueClass = null;

        if(cssClass != null) {
            nameClass = cssClass + "Name";
            valueClass = cssClass + "Value";
        }

        return tr (
                   td(name, nameClass) +
                   td(value, valueClass)
                   );
    } // pair

    /** 
     * Returns a &lt;tr&gt; with
     * <pre>
     * &lt;td&gt;name&lt;/td&gt;
     * &lt;td&gt;value&lt;/td&gt;
     * </pre>
     */
    public static String pair(String name, String value) {
        return pair(name, value, null);
    } // pair

    /** 
     * Returns a &lt;tr&gt; with:
     * <pre>
     * &lt;td class="cssClass"&gt;name&lt;/td&gt;
     * &lt;td class="cssClass"&gt;&lt;a href="protocol://value"&gt;value&lt;/a&gt;&lt;/td&gt;
     * </pre>
     * if value is null, returns null.
     */
    public static String pairlink(String name, String value, String cssClass, String protocol) {
        if(value == null)
            return null;

        value = "<a href=\"" + protocol + value + "\">" + value + "</a>";
        return pair(name, value, cssClass);
    } // pairlink

    /**
     * Returns &lt;span class="link"&gt;&lt;icon&gt;<code>link</code>&lt;/span&gt;
     */
    private static String anyLink(String icon, String link, String cssClass) {
        return span(img(icon) + " " + link, cssClass);
    } // anyLink
            
    /**
     * Creates a span element with a link that moves up in the hierarchy.
     * <code>kClass</code> is the class to move to.
     */
    public static String superClassLink(KeltsiClass kClass, Link link, 
                                        String name, boolean trim) {
        String label = kClass.getLabel();
        String label2 = trim ? trimLabel(label) : label;

        return 
            anyLink(superClassIcon, 
                    link.aHref("ontology", "search.jsp",
                               name, 
                               kClass.getURI(), 
                               label2,
                               "Move to upper class: " + label),
                    "superclasslink");
    }  // superClassLink

    /**
     * Creates a span element with a link that moves up in the hierarchy.
     * <code>kClass</code> is the class to move to.
     */
    public static String superClassLink(KeltsiClass kClass, Link link, 
                                        String name) {
        return superClassLink(kClass, link, name, true);
    }  // superClassLink

    /**
     * Creates a span element with a link that moves down in the hierarchy.
     * <code>kClass</code> is the class to move to.
     */
    public static String subClassLink(KeltsiClass kClass, Link link, String name) {
        String label = kClass.getLabel();
        return 
            anyLink(subClassIcon,
                    link.aHref("ontology", "search.jsp",
                               name, 
                               kClass.getURI(), 
                               trimLabel(label),
                               "Move to subclass: " + label),
                    "subclasslink");
    }  // subClassLink

    /**
     * Creates a span element containing <code>kClass</code>.
     */
    public static String thisClass(KeltsiClass kClass) {
        String label = kClass.getLabel();

        return span(img(thisClassIcon) + " " + 
                    label, "thisclass");
    }

    /**
     * Creates a html element to go to Service detail page as well
     * as to parent in ontology browser. 
     *
     * @param service <code>Service</code> in question.
     * @param link A <code>Link</code> that passes along parameters.
     *
     * @return An icon, an href to the upper class in ontology browser
     * and an href to detail.jsp page.
     */
    public static String serviceLink(Service service, Link link) {
        String label = service.getLabel();
        String parent = "";
                
        // get parent class
        KeltsiClass sClass= service.getType();
        if(sClass != null) {
            String parentLabel = sClass.getLabel();
            parent = link.aHref("ontology", "search.jsp", "serviceclassuri", 
                                sClass.getURI(), trimLabel(parentLabel), 
                                "Open class: " + parentLabel) +
                " / ";
        }
                
        return
            img(serviceIcon) + " " + 
            parent +
            link.aHref("detail", "detail.jsp", "serviceuri", 
                       service.getURI(), label, 
                       "View service: " + label);
    } // serviceLink

    /** 
     * Creates an option list with the classes listed in 
     * <code>classes</code>. Returns an empty string if there are none.
     */
    public static String optionList(Iterator classes, Link link, String name) {
        StringBuffer result = new StringBuffer();
        boolean empty = true;
        KeltsiClass sClass;

        result.append("<select name=\"" + name + "\" >\n");
                
        while(classes.hasNext()) {
            empty = false;
            sClass = (KeltsiClass)classes.next();
            result.append("\t\t" +
                          "<option value=\"" + 
                          sClass.getURI() + "\">" +
                          sClass.getLabel() + "</option>\n");
        }
                
        result.append("\t</select>" +
                      "<input type=\"submit\" value=\"go\"/>\n");
        if(empty)
            return "";
                
        return result.toString();
    } // optionList

    /** 
     * Creates a horizontal bar with the <code>text</code> on a yellow background.
     * This is intended for switches etc.
     */
    public static String bar(String text) {
        return tr(td(text, null, "bgcolor=\"yellow\" colspan=\"2\""));
    } // bar

    /** 
     * Creates a horizontal bar with the <code>text</code> and
     * <code>control</code> on a yellow background. This is intended for switches etc.
     */
    public static String bar(String text, String control) {
        return tr(td(text) +
                  td(control, null, "align=\"right\""), null, "bgcolor=\"yellow\"");
    } // bar

} // class
