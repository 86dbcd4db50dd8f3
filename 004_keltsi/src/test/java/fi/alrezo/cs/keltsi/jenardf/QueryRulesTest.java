/*
 * Pins down the rules mapQuery follows when it turns request parameters into a query. These are
 * the subclass-inference flag, combined facets, verb overrides, ignored keys, and the refusal of
 * URIs that would change the query. It also checks how the class search quotes a name and stays
 * under a root. It loads its own model without setting a base URL.
 */
package fi.alrezo.cs.keltsi.jenardf;

import static fi.alrezo.cs.keltsi.jenardf.KeltsiDAMLTest.K;
import static fi.alrezo.cs.keltsi.jenardf.KeltsiDAMLTest.L;
import static fi.alrezo.cs.keltsi.jenardf.KeltsiDAMLTest.R;
import static fi.alrezo.cs.keltsi.jenardf.KeltsiDAMLTest.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules mapQuery and the class search build their RDQL queries by. */
public class QueryRulesTest {
    static KeltsiDAML model;

    @BeforeClass
    public static void load() {
        model = new KeltsiDAML();
        model.loadModel("KeltsiData");
    }

    @Test
    public void inferenceFollowsSubClassesOnlyWhenAsked() {
        // Pizzeria Napoli is typed Restaurant and valued Pizzeria, a subclass of Italian
        assertEquals(1, model.mapQuerySize(params("serviceclassuri", K + "Service", "restauranttype", R + "Italian"), true));
        // Without inference, neither the root class nor Italian reaches Napoli. Napoli is typed
        // Restaurant and valued Pizzeria, so only an exact class and value match, as on the last
        // line, counts.
        assertEquals(0, model.mapQuerySize(params("serviceclassuri", K + "Service", "restauranttype", R + "Italian"), false));
        assertEquals(0, model.mapQuerySize(params("serviceclassuri", K + "Restaurant", "restauranttype", R + "Italian"), false));
        assertEquals(1, model.mapQuerySize(params("serviceclassuri", K + "Restaurant", "restauranttype", R + "Pizzeria"), false));
    }

    @Test
    public void facetsCombineAndVerbsOverrideTheDefault() {
        String all = K + "Service";
        assertEquals(1, model.mapQuerySize(params("serviceclassuri", all, "productclass", K + "Bicycle",
            "location", L + "Helsinki"), true));
        // A productclassverb replaces the default verb. Asking who maintains bicycles in Helsinki
        // gives 2 where the default gives 1.
        assertEquals(2, model.mapQuerySize(params("serviceclassuri", all, "productclass", K + "Bicycle",
            "productclassverb", "maintains", "location", L + "Helsinki"), true));
        assertEquals(0, model.mapQuerySize(params("serviceclassuri", all, "productclass", K + "Bicycle",
            "productclassverb", "maintains", "location", L + "Espoo"), true));
        // With manufactures, the Product root itself matches one service.
        assertEquals(1, model.mapQuerySize(params("serviceclassuri", all, "productclass", K + "Product",
            "productclassverb", "manufactures"), true));
        // keys that name no ontology are left out of the query
        assertEquals(7, model.mapQuerySize(params("serviceclassuri", all, "submit", "do", "synonym", "go!"), true));
        // Without serviceclassuri there is no class to query, and mapQueryList gives null rather
        // than an empty list.
        assertNull(model.mapQueryList(params("productclass", K + "Bicycle"), true));
    }

    @Test
    public void uriValuesCannotBreakTheQuery() {
        try {
            // A space or '>' in a URI value throws IllegalArgumentException instead of being
            // placed in the query.
            model.mapQuerySize(params("serviceclassuri", K + "Service", "location", L + "Kallio> . ?x ?p <x"), true);
            fail("a URI with a space and '>' must be rejected");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A quote in the class URI is refused too, with inference off as well.
            model.mapQuerySize(params("serviceclassuri", K + "Service\""), false);
            fail("a URI with a quote must be rejected");
        } catch (IllegalArgumentException expected) {
        }
        // Commas and parentheses are allowed in a URI; this one just names no location, so the
        // count is 0.
        assertEquals(0, model.mapQuerySize(params("serviceclassuri", K + "Service", "location", L + "a,b)c"), true));
    }

    @Test
    public void labelSearchQuotesTheNameAndStaysUnderTheRoot() {
        // The label keeps its quotes, and the search matches it as written.
        assertEquals(K + "Kiosk", model.getSynonymClassURI("Corner \"kiosk\""));
        // A name that already carries backslash escapes matches nothing, since the search does its
        // own quoting.
        assertNull(model.getSynonymClassURI("Corner \\\"kiosk\\\""));
        // Pizza is a product class, so it is found under ProductRoot only; the default root gives
        // null.
        assertEquals(K + "Pizza", model.getSynonymClassURI("Pizza", Keltsi.ProductRoot));
        assertNull(model.getSynonymClassURI("Pizza"));
        // a synonym wins whatever the root
        assertEquals(K + "Bicycle", model.getSynonymClassURI("bike", Keltsi.ProductRoot));
    }
}
