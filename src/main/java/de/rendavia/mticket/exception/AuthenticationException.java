package de.rendavia.mticket.exception;

/**
 * Thrown when a request that needs a session cannot be authenticated.
 */
public class AuthenticationException extends ErrorMessageException {

    public AuthenticationException(String message) {
        super(message);
    }
}
