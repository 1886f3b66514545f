package de.rendavia.mticket.exception;

/**
 * Obviously thrown if no username is present.
 */
public class NoUsernameException extends AppException {

    /**
     * Carries no message; the type alone signals a missing username.
     */
    private static final long serialVersionUID = -3739429221561725986L;

}
