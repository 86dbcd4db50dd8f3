/*
 * Runs RDFBase.init on a mock servlet config whose context resolves paths from the class path. It
 * checks that the model ends up in the application attribute and answers a query. It also checks
 * that init fails with a ServletException when core-rdf is missing.
 */
package fi.alrezo.cs.keltsi.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fi.alrezo.cs.keltsi.jenardf.KeltsiDAML;

import java.util.HashMap;

import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/** RDFBase loads the model at start-up from its init parameters. */
public class RDFBaseTest {

    static MockServletConfig config(String core) {
        MockServletConfig config = new MockServletConfig(new MockServletContext("classpath:"));
        // The list is padded with leading, trailing and double spaces, so a successful load shows
        // that init splits it on runs of whitespace.
        config.addInitParameter("auxiliary-ontologies", " /restaurant.rdfs  /Location.rdfs ");
        config.addInitParameter("core-rdfs", "/KeltsiData.rdfs");
        // A null core leaves the parameter out, which is the failure case.
        if (core != null)
            config.addInitParameter("core-rdf", core);
        return config;
    }

    @Test
    public void loadsTheModelIntoTheApplication() throws Exception {
        MockServletConfig config = config("/KeltsiData.rdf");
        new RDFBase().init(config);
        // init stores the loaded model under this context attribute name.
        KeltsiDAML model = (KeltsiDAML) config.getServletContext().getAttribute("fi.alrezo.cs.keltsi.KeltsiDAML");
        HashMap params = new HashMap();
        params.put("serviceclassuri", "http://protege.stanford.edu/Keltsi#RestaurantsAndCatering");
        params.put("restauranttype", "http://protege.stanford.edu/restaurant#Italian");
        assertEquals(1, model.mapQuerySize(params, true));
    }

    @Test
    public void refusesToStartWithoutTheCoreData() {
        try {
            new RDFBase().init(config(null));
            fail();
        } catch (ServletException e) {
            assertEquals("Core-rdf not specified.", e.getMessage());
        }
    }
}
