/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package de.rendavia.mticket.exception;

public class ErrorMessageException extends Exception {

    public ErrorMessageException(String message) {
        super(message);
    }
}
