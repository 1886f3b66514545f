package app.talnolor;

import androidx.annotation.MainThread;

public interface ConfigurableRefresh {
    /**
     * Must be called on the main thread.
     */
    @MainThread
    default void onMainThread() {
        refreshIfStale();
    }

    /**
     * Refreshes the module's data when it is older than the module's refresh interval.
     */
    @MainThread
    void refreshIfStale();
}
