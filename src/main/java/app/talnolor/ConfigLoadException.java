/*
 * An unchecked exception for a failed configuration load, with an optional message and cause.
 */
package app.talnolor;

public final class ConfigLoadException extends RuntimeException {
    public ConfigLoadException(final String msg, final Throwable e) {
        super(msg, e);
    }

    public ConfigLoadException(final String msg) {
        super(msg);
    }

    public ConfigLoadException() {super();}
}
