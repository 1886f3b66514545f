/*
 * Defers lifecycle actions until a component exists. Until then, actions are queued, any saved
 * state is merged into one bundle, and the holder, cast to ContentHost, is asked to create the
 * component. Once the component is set, each new action runs immediately. Subclasses must
 * therefore be ContentHost instances.
 */
package app.talnolor;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.LinkedList;

public abstract class PendingLifecycleHolder<T extends ViewModelBase> {
    public final ScopeBuilder observer = new ScopeBuilder(this);
    public LinkedList pending;
    public ViewModelBase component;
    @Nullable
    public Bundle savedState;

    public PendingLifecycleHolder() {
    }

    public final void removeQueuedFrom(int index) {
        while (!this.pending.isEmpty()) {
            // Removes queued actions from the tail while their state is at least index, stopping
            // at the first lower one. Example: states [1, 3, 4] with index 3 leave [1].
            if (((PendingAction) this.pending.getLast()).getState() >= index) {
                this.pending.removeLast();
            } else {
                return;
            }
        }
    }

    public final void onCreateDeferred(@Nullable Bundle savedInstanceState, PendingAction action) {
        ViewModelBase viewModelBase = this.component;
        if (viewModelBase == null) {
            if (this.pending == null) {
                this.pending = new LinkedList();
            }
            this.pending.add(action);
            if (savedInstanceState != null) {
                if (this.savedState == null) {
                    // The first bundle is cloned. Later bundles are merged in, so a later value
                    // overwrites an earlier one under the same key.
                    this.savedState = (Bundle) savedInstanceState.clone();
                } else {
                    this.savedState.putAll(savedInstanceState);
                }
            }
            ((ContentHost) this).pendingObserver = this.observer;
            ((ContentHost) this).createComponent();
            return;
        }
        action.run();
    }
}
