package de.talnolor.data.history;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread on which the history stores write, so that writes never block the
 * caller and run in the order they were queued.
 */
public final class HistoryStorageThread {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HistoryStorage");
        thread.setDaemon(true);
        return thread;
    });

    private HistoryStorageThread() {
    }

    /**
     * Queues a write of the history.
     */
    public static void storeHistory(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }
}
