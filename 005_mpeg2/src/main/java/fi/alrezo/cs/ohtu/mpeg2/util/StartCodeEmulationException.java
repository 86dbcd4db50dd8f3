/*
 * Declares an unchecked exception with an optional message, so callers need no throws clause.
 */
package fi.alrezo.cs.ohtu.mpeg2.util;

public class StartCodeEmulationException extends RuntimeException {

    public StartCodeEmulationException() {
    }

    public StartCodeEmulationException(String message) {
        super(message);
    }

}
