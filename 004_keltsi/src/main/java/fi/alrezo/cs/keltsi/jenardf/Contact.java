package fi.alrezo.cs.keltsi.jenardf;

import com.hp.hpl.jena.daml.DAMLInstance;

/**
 * A contact of a service; each getter gives null when the contact has no such value.
 */
public class Contact extends KeltsiResource {
	Contact(DAMLInstance res) {
		super(res);
	}
	public String getUrl() {
		return getSingleLiteralValue(Keltsi.url);
	}
	public String getOpeningHours() {
		return getSingleLiteralValue(Keltsi.openingHours);
	}
	public String getAddress() {
		return getSingleLiteralValue(Keltsi.address);
	}
	public String getTelephone() {
		return getSingleLiteralValue(Keltsi.telephone);
	}
	public String getFax() {
		return getSingleLiteralValue(Keltsi.fax);
	}
	public String getEmail() {
		return getSingleLiteralValue(Keltsi.email);
	}
}
