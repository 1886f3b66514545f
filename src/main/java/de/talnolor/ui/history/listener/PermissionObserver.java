/*
 * Connects a LifecycleOwner to a ConnectionTakeMeThereItemListener. That listener's constructor
 * adds this observer, and it acts on the first lifecycle event whose target state is CREATED or
 * later.
 */
package de.talnolor.ui.history.listener;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.dataflow.FragmentResultManager;

/**
 * Registers the location search result listener of a {@link ConnectionTakeMeThereItemListener}
 * once the owner has been created, then removes itself.
 */
class PermissionObserver implements LifecycleEventObserver {
    public final ConnectionTakeMeThereItemListener listener;
    public final LifecycleOwner owner;

    public PermissionObserver(ConnectionTakeMeThereItemListener listener, LifecycleOwner owner) {
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Any event that targets CREATED or a later state qualifies, so the first such event does
        // the work.
        if (event.getTargetState().isAtLeast(Lifecycle.State.CREATED)) {
            // The observer removes itself first, so each observer registers the result listener
            // only once.
            owner.getLifecycle().removeObserver(this);
            // The inner class needs its outer instance, hence listener.new. The key must match the
            // one PermissionAwareStarter passes to the location search.
            FragmentResultManager.INSTANCE.registerListener("takeMeThereLocationStarter", owner, listener.new LocationSearchResultListener());
        }
    }
}
