/*
 * Contract for work that can be cancelled and later asked whether cancellation happened.
 */
package de.rendavia.mticket;

public interface Cancelable {
    void cancel();

    boolean isCancelled();
}
