/*
 * Unchecked exception that carries no message or cause.
 */
package app.talnolor;

public final class DecodeFailure extends RuntimeException {

    public DecodeFailure() {
    }

}
