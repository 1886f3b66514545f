package de.rendavia.mticket.exception;

/**
 * Thrown when the API signature of a server response does not match its content.
 */
public class InvalidSignatureException extends SimpleException {

    public InvalidSignatureException(String message) {
        super(message);
    }
}
