/*
 * Checked exception whose three constructors pass a message, a cause, or both straight to
 * Exception.
 */
package de.rendavia.mticket.exception;

public class WrappedException extends Exception {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }

    public WrappedException(String message) {
        super(message);
    }
}
