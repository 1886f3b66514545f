package de.talnolor.ui.notification.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import de.talnolor.utils.ConcurrencyUtils;

import app.talnolor.DispatchRunnable4;

/**
 * Observes a lifecycle and queues a background task each time it reaches the started state, so the
 * task runs again after every return from the background.
 */
public class PushUpdateListener implements LifecycleObserver {

    public final Context context;
    public final LifecycleOwner lifecycleOwner;

    /**
     * Constructs a {@link LifecycleObserver} that starts a background task when the observed lifecycle starts.
     *
     * @param context        A {@link Context}.
     * @param lifecycleOwner The activity acting as {@link LifecycleOwner}.
     */
    public PushUpdateListener(@NonNull Context context, @NonNull AppCompatActivity lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Runs the update task on a background thread when the lifecycle starts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs on every ON_START, not once; the action receives this listener, so context and
        // lifecycleOwner stay reachable until it finishes.
        ConcurrencyUtils.runOnBackgroundThread(new DispatchRunnable4(this, 20));
    }
}
