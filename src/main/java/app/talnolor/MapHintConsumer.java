/*
 * Takes hints from a blocking queue on its own worker thread and passes each one to the subclass's
 * process method. This continues until the poison pill object itself is taken.
 */
package app.talnolor;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;

public abstract class MapHintConsumer<T extends MapHintKey> implements Runnable {
    public final MapHintListener listener;
    public final T poisonPill;
    public final Thread worker;
    public final BlockingQueue<T> queue;

    public MapHintConsumer(BlockingQueue<T> queue, @NonNull T poisonPill, @NonNull MapHintListener listener) {
        // Only creates the thread with this object as its task; nothing here starts it, so run
        // begins once worker.start() is called.
        worker = new Thread(this, "MapHintThread");
        this.queue = queue;
        this.listener = listener;
        this.poisonPill = poisonPill;
    }

    // Processes queued hints until the poison pill is taken
    @Override
    public final void run() {
        while (true) {
            try {
                T queueValue = this.queue.take();
                // Compared by identity, so an equal but distinct object is processed like any
                // other hint.
                if (queueValue == poisonPill) {
                    return;
                }
                process(queueValue);
            } catch (Exception e) {
                Log.e("MapHintConsumer", e.getMessage(), e);
            }
        }
    }

    public abstract void process(T message);
}
