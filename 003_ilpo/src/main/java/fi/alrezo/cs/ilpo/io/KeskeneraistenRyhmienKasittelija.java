/*
 * Saves and restores a whole Kurssi object graph with Java serialization, using the path held in
 * tiedostonNimi, which can be changed between calls. tallennaRyhmittely writes the course as a
 * single object. lataaRyhmittely reads the first object back and casts it to Kurssi, so a file
 * holding another type fails with ClassCastException.
 */
package fi.alrezo.cs.ilpo.io;

import fi.alrezo.cs.ilpo.Kurssi;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class KeskeneraistenRyhmienKasittelija {
	private String tiedostonNimi;

	public KeskeneraistenRyhmienKasittelija(String tiedostonNimi) {
		this.tiedostonNimi = tiedostonNimi;
	}

	public String annaTiedostonNimi() {
		return tiedostonNimi;
	}

	public void asetaTiedostonNimi(String value) {
		tiedostonNimi = value;
	}

	/**
	 * Overwrites the file each time. The stream is closed even if writeObject throws.
	 */
	public void tallennaRyhmittely(Kurssi kurssi)
			throws IOException, FileNotFoundException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				tiedostonNimi));
		try {
			out.writeObject(kurssi);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Throws FileNotFoundException when the file is absent and ClassNotFoundException when a
	 * serialized class is not loadable. The stream is closed before the result is returned.
	 */
	public Kurssi lataaRyhmittely() throws IOException, FileNotFoundException,
			ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(
				tiedostonNimi));
		Kurssi kurssi;
		try {
			kurssi = (Kurssi) in.readObject();
		} finally {
			in.close();
		}
		return kurssi;
	}

	public static void main(String[] args) {
		
	}
}
