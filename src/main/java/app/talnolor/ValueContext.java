package app.talnolor;

/**
 * The context that a {@link ValueProducer} produces its value from.
 */
public interface ValueContext {
}
