/*
 * Shared static state; per its annotation, sInitialized is to be read and written only while
 * holding sLock.
 */
package app.talnolor;

import javax.annotation.concurrent.GuardedBy;

public final class StaticState {
    public static final Object sLock = new Object();
    public static int sCount;
    @GuardedBy("sLock")
    public static boolean sInitialized;
}
