// Stand-in for the old Jena 1 DAML API type com.hp.hpl.jena.daml.DAMLInstance (keltsi's use only).
package com.hp.hpl.jena.daml;

/** A node typed with a class (not a class or property itself). */
public interface DAMLInstance extends DAMLCommon {
}
