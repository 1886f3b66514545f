package app.talnolor;

import androidx.annotation.MainThread;

public interface ConfigurableRefresh {
    /**
     * Must be called on the main thread.
     */
    @MainThread
    void onMainThread();
}
