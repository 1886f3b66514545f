package app.talnolor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of the tile loading pool: named, daemon, at background priority so tile loads do not
 * compete with the UI.
 */
public final class PoolThreadFactory implements ThreadFactory {
    private static final AtomicInteger COUNT = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "TileLoader-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
