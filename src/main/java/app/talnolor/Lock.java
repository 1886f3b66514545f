package app.talnolor;

/**
 * Monitor object of one HCI session; code that must not run two requests of the session at once
 * synchronizes on it.
 */
public final class Lock {
}
