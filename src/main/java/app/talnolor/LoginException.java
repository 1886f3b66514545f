package app.talnolor;

/**
 * A login with user name and password (LoginHelper) that could not reach the sign-in service or
 * read its answer.
 */
public class LoginException extends Exception {

    public LoginException(Throwable cause) {
        super(cause);
    }
}
