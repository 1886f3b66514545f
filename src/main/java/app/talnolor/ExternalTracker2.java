package app.talnolor;

/**
 * A tracker of the app that the ticket shop reports its events to (see Phase).
 */
public interface ExternalTracker2 {
}
