package app.talnolor;

/**
 * Base of the events a map component reports (clicks, long clicks, marker drags, location and
 * journey clicks).
 */
public abstract class MapEvent {
}
