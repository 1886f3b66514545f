package de.talnolor.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread.
 */
public final class ConcurrencyUtils {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        return thread;
    });

    private ConcurrencyUtils() {
    }

    /**
     * Runs the task on a background thread; tasks may run side by side.
     */
    public static void runOnBackgroundThread(@NonNull Runnable task) {
        BACKGROUND.execute(task);
    }
}
