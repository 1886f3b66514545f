/*
 * Writes each navigation event, progress step and end event to logcat under the tag Navigation.
 */
package app.talnolor;

import android.util.Log;

/**
 * Logs the events and progress of a navigation session in debug builds.
 */
public final class DebugNavigationObserver implements NavigationListener, NavigationProgressListener {

    private static final String TAG = "Navigation";

    @Override
    public boolean onStateChanged(NavigationEventType event) {
        Log.d(TAG, "event " + event);
        return false;
    }

    @Override
    public void onProgressUpdated(int index, int max) {
        // Progress is logged as index/max, so step 3 of 10 prints "progress 3/10".
        Log.d(TAG, "progress " + index + "/" + max);
    }

    @Override
    public void onNavigationEnded(EndEvent event) {
        Log.d(TAG, "ended " + event);
    }
}
