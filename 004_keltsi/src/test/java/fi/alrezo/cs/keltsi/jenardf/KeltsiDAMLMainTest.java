/*
 * Checks that KeltsiDAML.main loads from the base URL given as its argument, using a file found
 * there and the class-path copy otherwise. It counts the service instances after each run.
 */
package fi.alrezo.cs.keltsi.jenardf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

public class KeltsiDAMLMainTest {
    @Test
    public void mainLoadsFromTheGivenBaseThenTheClassPath() throws Exception {
        // the base holds only the schemas and an empty data file: its files win over the class path
        File dir = Files.createTempDirectory("keltsi").toFile();
        // The three schemas are copied into the base, so only the data file decides where the
        // services come from.
        for (String name : new String[] { "restaurant.rdfs", "Location.rdfs", "KeltsiData.rdfs" }) {
            try (InputStream in = KeltsiDAML.class.getClassLoader().getResourceAsStream(name)) {
                Files.copy(in, new File(dir, name).toPath());
            }
        }
        // This RDF document holds no statements, so a base copy that wins over the class path
        // gives a count of 0.
        Files.writeString(new File(dir, "KeltsiData.rdf").toPath(),
            "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"/>");
        KeltsiDAML.main(new String[] { dir.toURI().toString() });
        assertEquals(0, Keltsi.ServiceRoot.getInstanceCount(true));
        // With the base copy gone, main has to take KeltsiData.rdf from the class path, which
        // holds the seven services.
        new File(dir, "KeltsiData.rdf").delete();
        KeltsiDAML.main(new String[] { dir.toURI().toString() });
        assertEquals(7, Keltsi.ServiceRoot.getInstanceCount(true));
        for (File f : dir.listFiles())
            f.delete();
        dir.delete();
    }
}
