/*
 * Line-oriented text file writer. avaaTiedosto must succeed before kirjoita writes anything, and
 * suljeTiedosto ends the session.
 */
package fi.alrezo.cs.ilpo.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class Tiedostokirjoittaja {
	private PrintWriter tiedosto = null;
	private String tiedostonNimi;

	public Tiedostokirjoittaja(String tiedostonNimi) {
		this.tiedostonNimi = tiedostonNimi;
	}

	public boolean avaaTiedosto() {
		try {
			// FileOutputStream truncates an existing file. Autoflush makes each println flush, so
			// checkError in kirjoita reflects the line just written.
			tiedosto = new PrintWriter(
					new FileOutputStream(tiedostonNimi), true);
		} catch (FileNotFoundException fnfe) {
			return false;
		}

		return true;
	}

	public boolean kirjoita(String merkkijono) {
		if (tiedosto != null) {
			// PrintWriter does not throw on I/O errors, so checkError tells whether writing succeeded.
			tiedosto.println(merkkijono);
			return !tiedosto.checkError();
		}
		// Before a successful open, every write reports false.
		return false;
	}

	public void suljeTiedosto() {
		if (tiedosto != null)
			tiedosto.close();
	}

	public boolean onkoOlemassa() {
		return new File(tiedostonNimi).exists();
	}
}
