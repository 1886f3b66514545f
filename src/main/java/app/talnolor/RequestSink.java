/*
 * A channel that both reads and writes bytes and can be bound to a Job through setRequest.
 */
package app.talnolor;

public interface RequestSink extends ByteReadChannel, ByteWriteChannel {
    void setRequest(Job job);
}
