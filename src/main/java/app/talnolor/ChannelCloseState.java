/*
 * Holds a volatile close-wait reference and a volatile int closed flag; loading the class builds
 * an atomic field updater for the reference.
 */
package app.talnolor;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelCloseState {

    private volatile Object _closeWaitJob;

    private volatile int closed;

    static {
        AtomicReferenceFieldUpdater.newUpdater(ChannelCloseState.class, Object.class, "_closeWaitJob");
    }
}
