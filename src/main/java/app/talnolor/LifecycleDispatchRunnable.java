/*
 * Brings a LifecycleCallback up to the host's current lifecycle state. run compares the host's
 * state with rising thresholds and calls each step the host has reached, in order. Example: a host
 * in state 3 triggers c, f and d, but not g.
 */
package app.talnolor;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleDispatchRunnable implements Runnable {
    public final LifecycleCallback callback;
    public final LifecycleHost lifecycle;
    public final String tag;

    public LifecycleDispatchRunnable(
            LifecycleHost lifecycle,
            LifecycleCallback callback) {
        this.lifecycle = lifecycle;
        this.callback = callback;
        this.tag = "ConnectionlessLifecycleHelper";
    }

    @Override
    public final void run() {
        if (this.lifecycle.state > 0) {
            Bundle savedState = this.lifecycle.savedState;
            // The saved bundle is looked up under the fixed tag. A host with no saved state passes
            // null.
            this.callback.c(savedState != null ? savedState.getBundle(this.tag) : null);
        }
        if (this.lifecycle.state >= 2) {
            this.callback.f();
        }
        if (this.lifecycle.state >= 3) {
            this.callback.d();
        }
        if (this.lifecycle.state >= 4) {
            this.callback.g();
        }
        if (this.lifecycle.state >= 5) {
            this.callback.getClass();
        }
    }
}
