/*
 * Produces one value, typed only as Object, from a given ValueContext.
 */
package app.talnolor;

public interface ValueProducer {
    Object produce(ValueContext layout);
}
