/*
 * Drives the tag handlers of search.jsp and detail.jsp on one shared mock application context.
 * page runs each tag's start and end on a single page context and returns the response text. Init
 * loads the model once in load and keeps it in the MODEL attribute. Later Init runs reuse it
 * unless reload is set, so every test sees the model left there.
 */
package fi.alrezo.cs.keltsi.tags;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import javax.servlet.jsp.tagext.Tag;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/** The tag jobs, each through the tags in the order search.jsp and detail.jsp call them. */
public class TagsTest {
    static final String K = "http://protege.stanford.edu/Keltsi#";
    static final String MODEL = "fi.alrezo.cs.keltsi.KeltsiDAML";
    /**
     * Static and shared, so the model stored by load stays available to every test.
     */
    static final MockServletContext app = new MockServletContext();
    static String base;

    @BeforeClass
    public static void load() {
        String rdfs = TagsTest.class.getResource("/KeltsiData.rdfs").toString();
        // Keeps the URL up to and including its last '/'. For example,
        // ".../classes/KeltsiData.rdfs" becomes ".../classes/", the folder Init loads from.
        base = rdfs.substring(0, rdfs.lastIndexOf('/') + 1); // the shipped files, on this machine
        // With an empty context, Init loads the model and writes "Model loaded".
        assertTrue(page("/search.jsp", new String[0], init(null)).contains("Model loaded"));
        assertNotNull(app.getAttribute(MODEL));
    }

    static Init init(String reload) {
        Init init = new Init();
        // A null reload keeps the stored model, while "on" loads a new one.
        init.setReload(reload);
        init.setBaseURL(base);
        return init;
    }

    /** Runs the tags on one request as a page does and returns what they wrote. */
    static String page(String uri, String[] params, Tag... tags) {
        try {
            MockHttpServletRequest req = new MockHttpServletRequest(app, "GET", uri);
            for (int i = 0; i < params.length; i += 2)
                req.addParameter(params[i], params[i + 1]);
            MockHttpServletResponse resp = new MockHttpServletResponse();
            MockPageContext pc = new MockPageContext(app, req, resp);
            for (Tag tag : tags) {
                // Each tag needs the page context before doStartTag. Tags run without bodies, and
                // a SKIP_PAGE end stops the remaining tags as the page would stop.
                tag.setPageContext(pc);
                tag.doStartTag();
                if (tag.doEndTag() == Tag.SKIP_PAGE)
                    break;
            }
            // Flushes the buffered page output so the response content includes it.
            pc.getOut().flush();
            return resp.getContentAsString();
        } catch (Exception e) {
            // Checked tag exceptions become assertion failures, so the helpers can be used inside
            // expressions.
            throw new AssertionError(e);
        }
    }

    static String search(String... params) {
        // Init runs first so the model is in the context, and ServiceClassInit runs before the
        // tags that display the class, as on the page.
        return page("/search.jsp", params, init(null), new ServiceClassInit(),
            new DisplayServiceClass(), new OntologySearch(), new Search());
    }

    static String detail(String... params) {
        return page("/detail.jsp", params, init(null), new DisplayAdvertisement(),
            new SemanticLinks(), new OtherServices());
    }

    /** The words of the output, without markup. */
    static String text(String html) {
        // Each tag becomes a space and whitespace runs collapse. For example,
        // "<td>Shop</td><td>2</td>" becomes " Shop 2 ", so phrases can be matched with single
        // spaces.
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    }

    static String enc(String s) {
        // URLEncoder.encode(String) uses the platform default charset; in the URIs here, ':', '/'
        // and '#' become %3A, %2F and %23, as in the hrefs.
        return URLEncoder.encode(s);
    }

    @Test
    public void initKeepsTheModelAndReloadsItWhenAsked() {
        Object loaded = app.getAttribute(MODEL);
        // The model is already stored, so no new load message appears and the same object stays in
        // the context.
        assertFalse(page("/search.jsp", new String[0], init(null)).contains("Model loaded"));
        assertSame(loaded, app.getAttribute(MODEL));
        assertTrue(page("/search.jsp", new String[0], init("on")).contains("Model loaded"));
        assertNotSame(loaded, app.getAttribute(MODEL));
    }

    @Test
    public void browsesTheClassTreeWithCounts() {
        String out = search("serviceclassuri", K + "Shop");
        // The class path from the root down to Shop, each with its count, followed by Shop's
        // subclasses, including one with 0.
        assertTrue(text(out), text(out).contains(" Service 7 Shop 2 Corner \"kiosk\" 0 Sports shop 2 "));
        assertTrue(out.contains("href=\"search.jsp?serviceclassuri=" + enc(K + "SportsShop") + "\""));
    }

    @Test
    public void choosesTheClassBySynonymOrLabelElseTheRoot() {
        assertTrue(text(search("serviceclasssynonym", "store")).contains(" Service 7 Shop 2 "));
        assertTrue(text(search("serviceclasssynonym", "Sports shop")).contains(" Shop 2 Sports shop 2 "));
        // An unknown synonym falls back to the root, and the typed text stays in the input field.
        String unknown = search("serviceclasssynonym", "nosuch");
        assertTrue(text(unknown).contains(" Service 7 Rental service 1 "));
        assertTrue(unknown.contains("value=\"nosuch\""));
        // The submit parameter named synonym is not carried into the generated links.
        assertFalse(search("serviceclasssynonym", "store", "synonym", "go!").contains("synonym="));
    }

    @Test
    public void aServiceUriForTheClassGivesTheCodesMessage() {
        // A service URI given as the class gives a message instead of a result link.
        String out = search("serviceclassuri", K + "PizzeriaNapoli");
        assertTrue(out.contains("No serviceclass found!"));
        assertFalse(out.contains("list results"));
    }

    @Test
    public void showsTheFacetsOfTheClassWithTheirVerbs() {
        String out = search("serviceclassuri", K + "RestaurantsAndCatering", "productclass", K + "Food",
            "location", "http://protege.stanford.edu/Location#Helsinki");
        // The verb choices appear in getVerbs order, followed by the product class path down to
        // Food.
        assertTrue(text(out).contains(" x retails rents maintains wholesales manufactures Product Food Pizza "));
        assertTrue(out.contains(">Restaurant type</a>") && out.contains(">Kamppi</option>"));
        assertFalse(out.contains("\"\">")); // verb links have no title
        assertFalse(search("serviceclassuri", K + "Shop").contains(">Restaurant type</a>"));
    }

    @Test
    public void countsAndListsTheMatchingServices() {
        String[] rents = {"serviceclassuri", K + "Service", "productclass", K + "SportsEquipment",
            "productclassverb", "rents"};
        // Without submit, only the count of matches is shown; adding submit=do lists them.
        assertTrue(text(search(rents)).contains(" list results (2) "));
        String list = search(rents[0], rents[1], rents[2], rents[3], rents[4], rents[5], "submit", "do");
        assertTrue(text(list).contains(" Rental service / Ski Rental Sports shop / Bike Center "));
        assertTrue(list.contains("href=\"detail.jsp?") && list.contains("serviceuri=" + enc(K + "SkiRental")));
    }

    @Test
    public void aMalformedFacetUriGivesTheCodesMessage() {
        String out = search("serviceclassuri", K + "Service", "productclass", "not a uri");
        assertTrue(out.contains("<strong>Invalid URI: not a uri</strong>"));
        assertFalse(out.contains("Exception"));
    }

    @Test
    public void showsTheAdvertisementAndContact() {
        String out = detail("serviceuri", K + "PizzeriaNapoli");
        // The image src is the ImageFile path under the img folder.
        assertTrue(out.contains("<img src=\"img/napoli.jpg\""));
        assertTrue(text(out).contains(" Restaurant Pizzeria Napoli Stone-oven pizzas and pasta. Napoli Group "
            + "Opening hours Mon-Sun 11-23 Address Vaasankatu 1, 00500 Helsinki "));
        assertTrue(out.contains("<td>Opening hours</td>"));
        assertTrue(out.contains("<a href=\"mailto:info@napoli.example\">"));
        assertTrue(out.contains("<a href=\"http://napoli.example/\">"));
    }

    @Test
    public void showsTheSemanticLinks() {
        String out = detail("serviceuri", K + "BikeCenter");
        // Links use the property's local name, and product classes link back to a search on that
        // class.
        assertTrue(text(out).contains(" franchiseeOf Sports shop / Sports Chain rents Skis retails Bicycle "));
        assertTrue(out.contains("productclass=" + enc(K + "Bicycle")));
        assertTrue(text(detail("serviceuri", K + "SportsChain")).contains(" franchisee Rental service / Ski Rental "));
    }

    @Test
    public void showsTheOtherServices() {
        String out = text(detail("serviceuri", K + "BikeCenter"));
        // Other services share the advertiser; "Also provided" lists the services linked by
        // provides.
        assertTrue(out.contains(" Other services by Sports Chain Group: Rental service / Ski Rental Sports shop / Sports Chain "));
        assertTrue(out.contains(" Also provided by Sports Chain Group: Repair service / Bike Repair Shop "));
    }

    @Test
    public void anUnknownServiceGivesTheCodesMessage() {
        String out = detail("serviceuri", K + "NoSuch");
        // An unknown service gives the code's own message on the page, with no exception text.
        assertTrue(out.contains("Instance " + K + "NoSuch was not found."));
        assertFalse(out.contains("Exception"));
    }
}
