/*
 * Supplies a key string, possibly null, to be fetched on a worker thread.
 */
package app.talnolor;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public interface KeyHolder {

    @WorkerThread
    @Nullable
    String getKey();

}
