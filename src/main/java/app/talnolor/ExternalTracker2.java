package app.talnolor;

/**
 * A tracker that the ticket shop reports its events to (see Phase).
 */
public interface ExternalTracker2 {
}
