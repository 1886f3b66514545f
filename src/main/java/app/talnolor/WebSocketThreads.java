/*
 * Two shared CoroutineName constants, "ws-ponger" and "ws-pinger".
 */
package app.talnolor;

public final class WebSocketThreads {
    public static final CoroutineName PONGER = new CoroutineName("ws-ponger");
    public static final CoroutineName PINGER = new CoroutineName("ws-pinger");
}
