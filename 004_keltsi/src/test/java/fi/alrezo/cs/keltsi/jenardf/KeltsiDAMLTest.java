/*
 * Exercises one KeltsiDAML loaded once for the whole class from the class-path data. The tests
 * cover ontology loading, faceted mapQuery, class lookup by synonym or label, the class tree with
 * instance counts, service details, and links between services. Keltsi.ServiceRoot and the other
 * Keltsi constants are static and are read after the load, so these tests rely on load having run
 * first.
 */
package fi.alrezo.cs.keltsi.jenardf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the model, on the data shipped on the class path. */
public class KeltsiDAMLTest {
    /**
     * Namespace prefixes for the three ontologies, also imported by QueryRulesTest.
     */
    static final String K = "http://protege.stanford.edu/Keltsi#";
    static final String R = "http://protege.stanford.edu/restaurant#";
    static final String L = "http://protege.stanford.edu/Location#";
    static KeltsiDAML model;

    @BeforeClass
    public static void load() {
        model = new KeltsiDAML();
        model.setBaseURL("file:///nonexistent/keltsi/"); // falls back to the class path
        model.loadModel("KeltsiData");
    }

    /**
     * Builds the parameter map mapQuery reads from alternating key and value arguments. An odd
     * count makes the last key read past the array and throw ArrayIndexOutOfBoundsException.
     */
    static HashMap params(String... keyValues) {
        HashMap map = new HashMap();
        for (int i = 0; i < keyValues.length; i += 2)
            map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    /**
     * Drains the iterator into toString values, so services compare as "class label / label", as
     * at Pizzeria Napoli below.
     */
    static List<String> strings(Iterator it) {
        List<String> result = new ArrayList<>();
        while (it.hasNext())
            result.add(it.next().toString());
        return result;
    }

    @Test
    public void loadsTheModelAndItsOntologies() {
        // A null error field means loadModel recorded no failure.
        assertNull(model.error);
        assertEquals(K + "Service", Keltsi.ServiceRoot.getURI());
        assertEquals(K + "Product", Keltsi.ProductRoot.getURI());
        assertEquals(6, strings(model.getOntologies()).size());
        // getVerbs returns the verb choices of a facet in a fixed order; TagsTest expects the same
        // order on the page.
        assertEquals(Arrays.asList("retails", "rents", "maintains", "wholesales", "manufactures"),
            Arrays.asList(model.getVerbs("productclass")));
    }

    @Test
    public void mapQueryNarrowsByEachFacet() {
        String all = K + "Service";
        // serviceclassuri alone, set to the root class, matches every service: 7.
        assertEquals(7, model.mapQuerySize(params("serviceclassuri", all), true));
        assertEquals(Arrays.asList("Sports shop / Bike Center"), strings(model.mapQuery(
            params("serviceclassuri", all, "productclass", K + "SportsEquipment"), true)));
        assertEquals(Arrays.asList("Sports shop / Sports Chain"), strings(model.mapQuery(
            params("serviceclassuri", all, "serviceclass", K + "Shop"), true)));
        assertEquals(Arrays.asList("Restaurant / Pizzeria Napoli"), strings(model.mapQuery(
            params("serviceclassuri", all, "restauranttype", R + "Italian"), true)));
        assertEquals(Arrays.asList("Restaurant / Golden Dragon"), strings(model.mapQuery(
            params("serviceclassuri", all, "ambiance", R + "Romantic"), true)));
        assertEquals(Arrays.asList("Catering / Napoli Party Catering"), strings(model.mapQuery(
            params("serviceclassuri", all, "rating", R + "OneStar"), true)));
        // Four services lie in Helsinki, and the list comes back ordered by its "class / label"
        // strings.
        assertEquals(Arrays.asList("Repair service / Bike Repair Shop", "Restaurant / Golden Dragon",
            "Restaurant / Pizzeria Napoli", "Sports shop / Bike Center"), strings(model.mapQuery(
            params("serviceclassuri", all, "location", L + "Helsinki"), true)));
    }

    @Test
    public void findsAClassBySynonymOrLabel() {
        // "food" resolves through a synonym, and "Sports shop" through the class label itself.
        assertEquals(K + "RestaurantsAndCatering", model.getSynonymClassURI("food"));
        assertEquals(K + "SportsShop", model.getSynonymClassURI("Sports shop"));
        assertNull(model.getSynonymClassURI("no such service"));
    }

    @Test
    public void classTreeWithInstanceCounts() {
        List<String> subs = new ArrayList<>();
        for (Iterator it = Keltsi.ServiceRoot.getSubClassesSorted(); it.hasNext();) {
            KeltsiClass c = (KeltsiClass) it.next();
            // getInstanceCount(true) also counts the instances of subclasses. The four subclass
            // counts add up to 1 + 1 + 3 + 2 = 7, the root total checked next.
            subs.add(c.getLabel() + " " + c.getInstanceCount(true));
        }
        assertEquals(Arrays.asList("Rental service 1", "Repair service 1", "Restaurants and catering 3",
            "Shop 2"), subs);
        assertEquals(7, Keltsi.ServiceRoot.getInstanceCount(true));
        KeltsiClass restaurant = (KeltsiClass) model.getKeltsiResource(K + "Restaurant");
        // getSuperClasses(true) gives the whole chain up to the root, not only the direct parent.
        assertEquals(Arrays.asList("Service", "Restaurants and catering"),
            strings(restaurant.getSuperClasses(true)));
        assertTrue(restaurant.isServiceClass());
        assertNull(model.getKeltsiResource(K + "NoSuchClass"));
    }

    @Test
    public void serviceDetailsContactAdvertisementAndImage() {
        Service napoli = (Service) model.getKeltsiResource(K + "PizzeriaNapoli");
        assertEquals("Pizzeria Napoli", napoli.getLabel());
        assertEquals("Restaurant", napoli.getServiceClass().getLabel());
        assertEquals("Restaurant / Pizzeria Napoli", napoli.toString());
        assertEquals("Stone-oven pizzas and pasta.", napoli.getDescription());
        // A service's contacts come as an iterator; here the first is the advertiser's contact.
        Contact contact = (Contact) napoli.getContacts().next();
        assertEquals("Napoli Group", contact.getLabel());
        assertEquals("+358 9 123 4568", contact.getFax());
        assertEquals("info@napoli.example", contact.getEmail());
        Advertisement ad = napoli.getAdvertisement();
        assertEquals("Napoli Group", ad.getLabel());
        assertEquals("napoli.jpg", ad.getImageFile().path());
        assertEquals(Arrays.asList("Catering / Napoli Party Catering", "Restaurant / Pizzeria Napoli"),
            strings(ad.getServices()).stream().sorted().toList());

        Contact dragon = (Contact) ((Service) model.getKeltsiResource(K + "GoldenDragon")).getContacts().next();
        assertEquals("Golden Dragon", dragon.getLabel()); // rdfs:label
        // The Contact getters give null for an absent value, so a missing fax is null.
        assertNull(dragon.getFax());
        Service repair = (Service) model.getKeltsiResource(K + "BikeRepair");
        // A service with no advertiser still gets an Advertisement, labelled "no advertiser" and
        // without an image file.
        assertEquals("no advertiser", repair.getAdvertisement().getLabel());
        assertNull(repair.getAdvertisement().getImageFile());
    }

    @Test
    public void recommendationsFranchisesAndOtherServices() {
        Service dragon = (Service) model.getKeltsiResource(K + "GoldenDragon");
        assertEquals(Arrays.asList("Restaurant / Pizzeria Napoli"), strings(dragon.getServiceValues(Keltsi.recommends)));
        Service chain = (Service) model.getKeltsiResource(K + "SportsChain");
        // Walking the inverse of franchisee from Sports Chain gives its two franchisees; they are
        // sorted because their order is not fixed.
        assertEquals(Arrays.asList("Rental service / Ski Rental", "Sports shop / Bike Center"), strings(
            chain.getServiceInverseValues(model.getInverseProperty(K + "franchisee"))).stream().sorted().toList());
        assertEquals(Arrays.asList("Sports shop"), strings(
            chain.getClassValues((com.hp.hpl.jena.daml.DAMLProperty) model.getDAMLValue(K + "franchises"))));
        Service bikes = (Service) model.getKeltsiResource(K + "BikeCenter");
        assertEquals(Arrays.asList("Sports shop / Sports Chain"), strings(
            bikes.getServiceValues((com.hp.hpl.jena.daml.DAMLProperty) model.getDAMLValue(K + "franchiseeOf"))));
        assertEquals(Arrays.asList("Repair service / Bike Repair Shop"), strings(bikes.getServiceValues(Keltsi.provides)));
        // Bike Center's advertisement covers three services, itself included.
        assertEquals(3, strings(bikes.getAdvertisement().getServices()).size());
    }
}
