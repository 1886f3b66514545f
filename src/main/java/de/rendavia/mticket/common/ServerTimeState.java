/*
 * Holds the server-time anchor: server millis and the elapsed realtime at which they arrived. Both
 * fields are static, so every instance shares one pair, and constructing a new instance overwrites
 * the values ServerTimeManager relies on.
 */
package de.rendavia.mticket.common;

public class ServerTimeState {

    private static long elapsedSystemTime;
    private static long serverTime;

    public ServerTimeState(long elapsedSystemTime, long serverTime) {
        ServerTimeState.elapsedSystemTime = elapsedSystemTime;
        ServerTimeState.serverTime = serverTime;
    }

    public long getElapsedSystemTime() {
        return elapsedSystemTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setElapsedSystemTime(long elapsedSystemTime) {
        ServerTimeState.elapsedSystemTime = elapsedSystemTime;
    }

    public void setServerTime(long serverTime) {
        ServerTimeState.serverTime = serverTime;
    }
}
