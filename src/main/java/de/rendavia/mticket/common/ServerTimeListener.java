/*
 * Callback that ServerTimeManager posts to the main thread with the new server-minus-device offset
 * in milliseconds.
 */
package de.rendavia.mticket.common;

public interface ServerTimeListener {

    void onServerTimeChanged(long millis);

}
