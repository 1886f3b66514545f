package app.talnolor;

/**
 * An error answered by the subscription service; {@link #code} is the app's error code
 * (-2 a general service error, -9 no such user, -10 no such channel).
 */
public class ServiceException extends Exception {
    public final int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The service's text for the error. */
    public String getErrorMessage() {
        return getMessage();
    }
}
