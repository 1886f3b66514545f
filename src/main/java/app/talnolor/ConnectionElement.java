package app.talnolor;

import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * A part of a connection with its messages, its route on the map (loaded on demand) and its
 * journey data, which may be loaded later.
 */
public interface ConnectionElement extends MessageSource {
    RouteSegments getRouteSegments();

    void setRouteSegments(RouteSegments routeSegments);

    /** Loads the journey data the request asks for; the callback is told when loading is done. */
    void loadJourney(LoadRequest loadRequest, LoadDataCallback loadDataCallback);

    boolean isCancelled();
}
