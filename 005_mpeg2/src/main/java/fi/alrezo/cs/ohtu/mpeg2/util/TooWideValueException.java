package fi.alrezo.cs.ohtu.mpeg2.util;

/**
 * An exception for such values that have more bits in them than allowed.
 * Usually implies a construction of the respective object would not be
 * possible.
 */
public class TooWideValueException extends RuntimeException {

    /**
     * Unchecked; setValue and constructors of UnsignedIntegerField throw it.
     */
    public TooWideValueException() {
    }

    public TooWideValueException(String message) {
        super(message);
    }

}
