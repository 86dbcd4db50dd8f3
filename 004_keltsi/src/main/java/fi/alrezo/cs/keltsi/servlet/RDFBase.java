package fi.alrezo.cs.keltsi.servlet;

import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Reads the ontologies into a KeltsiDAML model and puts it into the
 * servlet context.
 */
public class RDFBase extends HttpServlet {

	private KeltsiDAML model;

	// base URI for ontologies read from local files
	private static final String base = "http://ontology.example/keltsi#";

	public void init() throws ServletException {

		model = new KeltsiDAML();

		// read the auxiliary ontologies in, if any
		String ontoFiles = getInitParameter("auxiliary-ontologies");

		if(ontoFiles != null) {
			ontoFiles = ontoFiles.trim();
			StringTokenizer tokenizer = new StringTokenizer(ontoFiles);
			while(tokenizer.hasMoreTokens()) {
				readOntology(tokenizer.nextToken());
			}
		}

		// now let's get the main ontology file and supporting ontology
		String ontology = getInitParameter("core-rdfs");
		if(ontology != null) {
			readOntology(ontology);
		} else {
			throw new ServletException("Core-rdfs not specified.");
		}
		ontology = getInitParameter("core-rdf");
		if(ontology != null) {
			readOntology(ontology);
		} else {
			throw new ServletException("Core-rdf not specified.");
		}

		model.init();

		// finally set the model to be in the context for all servlets
		getServletContext().setAttribute("fi.alrezo.cs.keltsi.KeltsiDAML", model);
	}


	private void readOntology(String ontology) throws ServletException {
		System.err.println("Attempt to read: " + ontology);

		if(ontology.startsWith("http://")) {
			this.model.read(ontology); 
		} else {
			try {
				String path = getServletContext().getRealPath(ontology);
				System.err.println("Open as: " + 
						path + ", base '" + base + "'.");
				FileReader reader = new FileReader(path);
				try {
					this.model.read(reader, base);
				} finally {
					try {
						reader.close();
					} catch (IOException closeEx) {
						// nothing more to do if closing fails
					}
				}
			} catch (FileNotFoundException ex) {
				throw new ServletException("File " + ontology + 
						" not found. (" + ex.getMessage() + ")");
			}
		}
	}
}
