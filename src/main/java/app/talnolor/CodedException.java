/*
 * Checked exception that carries a numeric code with its message, both held in public mutable
 * fields.
 */
package app.talnolor;

public final class CodedException extends Exception {
    public int code;
    public String message;

    public CodedException(int code, String message) {
        super(message);

        this.code = code;
        this.message = message;
    }
}
