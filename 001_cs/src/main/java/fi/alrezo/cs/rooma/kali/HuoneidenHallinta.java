/*
 * Empty class with no fields or methods.
 */
package fi.alrezo.cs.rooma.kali;

public class HuoneidenHallinta {

}
