package de.rendavia.mticket.exception;

/**
 * Simple exception class that has a message.
 */
@SuppressWarnings("serial")
public class SimpleException extends Exception {

    /**
     * Holds only the message text.
     */
    public SimpleException(String message) {
        super(message);
    }
}
