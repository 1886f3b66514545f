package app.talnolor;

import androidx.annotation.WorkerThread;

/**
 * An entity that provides a textual representation of itself.
 */
public interface LabelProvider {

    /**
     * Returns a textual representation of this.
     * Called on a worker thread.
     */
    @WorkerThread
    String getLabel();

}
