package app.talnolor;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * Gives the key under which a shortcut candidate is stored (one candidate per type and key).
 */
public interface KeyProvider {

    /**
     * Returns the key, or null when there is nothing to record.
     * Called on a worker thread.
     */
    @Nullable
    @WorkerThread
    String getKey();
}
