/*
 * A provider that hands out its content both as an object and as raw bytes.
 */
package app.talnolor;

public interface BinaryPayload extends Provider {

    Object getData();

    byte[] getBytes();
}
