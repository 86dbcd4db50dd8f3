package fi.alrezo.cs.keltsi.tags;

import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Initializes everything.
 */
public class Init extends TagSupport {

	private boolean noModel = true;
	private boolean reload = false;
	private String baseURL;

	public Init() {
	}

	public void setReload(String reload) {
		this.reload = reload != null && reload.equals("on") ? true : false;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	/** 
	 * Initializes the KeltsiDAML model. Loads it if (a) model is null 
	 * or (b) if the <code>reload</code> checkbox is set.
	 * 
	 */
	public int doStartTag() throws JspException {

		JspWriter out = pageContext.getOut();
		Html html = new Html(out);

		// this catch-outer block is slightly sloppy, but it'll do... it'll
		// tell that there was something wrong and hopefully not more
		try {
			HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
			req.getSession(true);

			ServletContext sc = pageContext.getServletContext();

			// Load the model if it is missing or a reload was requested.
			KeltsiDAML kjq = (KeltsiDAML)(sc.getAttribute("fi.alrezo.cs.keltsi.KeltsiDAML"));
			if(kjq == null || reload) {
				kjq = new KeltsiDAML();
				if(baseURL != null) {
					kjq.setBaseURL(baseURL);
				}

				kjq.loadModel("KeltsiData");

				sc.setAttribute("fi.alrezo.cs.keltsi.KeltsiDAML", kjq);

				out.write("<p>Model loaded succesfully!</p>");
			}

			pageContext.setAttribute("fi.alrezo.cs.keltsi.KeltsiDAML", kjq);
			noModel = false;

			try {
				out.write("<!-- Using model " + kjq + " from " + kjq.getBaseURL() +
					  ". -->\n");
			} catch(Exception ex2) {
				// everything catched
			}

		} catch(Exception e) {
			noModel = true;
			try {
				out.write("<html>\n" +
					  "\t<head>\n" +
					  "\t\t<title>Error</title>\n" +
					  "\t</head>\n" +
					  "\t<body>\n" +
					  "\t\t<h1>Error loading model</h1>\n" +
					  "\t</body>\n" +
					  "</html>\n");
			} catch(Exception ex2) {
			}
		}
		return SKIP_BODY;
	}

	/** 
	 * If the model was loaded, we continue. Otherwise, the rest of
	 * the page is skipped and loading errors show up.
	 *
	 */
	public int doEndTag() throws JspException {
		if(noModel) {
			return SKIP_PAGE;
		}

		return EVAL_PAGE;
	}
}
