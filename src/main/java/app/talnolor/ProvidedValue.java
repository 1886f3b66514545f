package app.talnolor;

/**
 * The value that a {@link ValueProvider2} provides.
 */
public interface ProvidedValue {
}
