/*
 * Combines message and value serialization for one type under a single format descriptor.
 */
package app.talnolor;

public interface BidirectionalSerializer<T> extends MessageSerializer<T>, ValueSerializer<T> {
    @Override
    FormatDescriptor getDescriptor();
}
