/*
 * A thread named GmsDynamite in the given group that drops to Android's lowest priority, 19, then
 * waits on its own monitor until interrupted, after which run returns.
 */
package app.talnolor;

import android.os.Process;

public final class IdleWaitThread extends Thread {
    public IdleWaitThread(ThreadGroup threadGroup) {
        super(threadGroup, "GmsDynamite");
    }

    @Override
    public final void run() {
        Process.setThreadPriority(19);
        // Parks this low-priority thread until it is interrupted.
        synchronized (this) {
            try {
                while (true) {
                    wait();
                }
            } catch (InterruptedException unused) {
            }
        }
    }
}
