/*
 * A Runnable that hands a finished task to the holder's current completion listener, if there is
 * one.
 */
package app.talnolor;

public final class TaskCompleteNotifier implements Runnable {
    public final ResultTask task;
    public final CompletionListenerHolder owner;

    public TaskCompleteNotifier(CompletionListenerHolder holder, ResultTask task) {
        owner = holder;
        this.task = task;
    }

    @Override
    public final void run() {
        // Reading and calling the listener under the holder's lock means a listener cleared under
        // the same lock is not called afterwards. The callback itself runs while the lock is held.
        synchronized (owner.lock) {
            CompletionListener listener = owner.listener;
            if (listener != null) {
                listener.onComplete(task);
            }
        }
    }
}
