/*
 * Holds one shared monitor object for synchronized blocks across classes.
 */
package app.talnolor;

public final class SyncLock {
	public static final Object LOCK = new Object();
}
