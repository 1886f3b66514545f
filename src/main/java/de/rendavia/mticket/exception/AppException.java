package de.rendavia.mticket.exception;

/**
 * Base class for application exceptions.
 */
public class AppException extends Exception {

    /**
     * Parent of application exceptions such as NoUsernameException.
     */
    private static final long serialVersionUID = 6974360915365832222L;

}
