/*
 * Deferred tracking call that records an event name, value and parameters and sends them to
 * whatever TrackingHandler it receives.
 */
package app.talnolor;

import de.talnolor.tracking.Webbug;

import java.util.function.Consumer;

public final class TrackingConsumer implements Consumer {

    public final String eventName;
    public final String eventValue;
    public final Webbug.Param[] webbugs;

    public TrackingConsumer(String eventName, String eventValue, Webbug.Param[] webbugs)
    {
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.webbugs = webbugs;
    }

    @Override
    public final void accept(Object obj) {
        ((TrackingHandler) obj).trackEvent(this.eventName, this.eventValue, Webbug.buildParameters(this.webbugs));
    }
}
