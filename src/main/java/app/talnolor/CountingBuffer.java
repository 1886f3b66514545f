/*
 * Something that can be cleared and can report its size.
 */
package app.talnolor;

public interface CountingBuffer {
    void reset();

    int size();
}
