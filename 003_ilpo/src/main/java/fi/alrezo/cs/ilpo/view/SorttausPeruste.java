/*
 * Names a sorting criterion, which toString returns; each subclass decides how sorttaa lays out
 * the balls of an OpiskelijaSortSolu.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Ilpo;

public abstract class SorttausPeruste {
	/** SorttausPerusteen nimi */
	private String nimi;
	
	public SorttausPeruste(String nimi) {
		this.nimi = nimi;
	}
	
	/**
	 * 	Palauttaa SorttausPerusteen nimen.
	 */
	public String toString() {
		return nimi;
	}
	
	public abstract void sorttaa(Ilpo ilpo, OpiskelijaSortSolu oss);
}
