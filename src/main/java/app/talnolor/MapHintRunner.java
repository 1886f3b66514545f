/*
 * Runs each queued ActionHint's action on its own thread between the listener's onStart and
 * onFinish, and blocks the calling thread until the action ends.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;

import java.util.concurrent.BlockingQueue;

public final class MapHintRunner extends MapHintConsumer {
    public MapHintRunner(TalnolorDataTypes.MapHintType type, BlockingQueue<ActionHint> queue, @NonNull MapHintListener hintListener) {
        super(queue, new ActionHint(type, "", new NoOpHintAction()), hintListener);
    }

    @Override
    public final void process(MapHintKey mapHintKey) {
        ActionHint actionHint = (ActionHint) mapHintKey;
        long currentTimeMillis = System.currentTimeMillis();
        Runnable runnable = actionHint.action;
        // An action that is already a Thread is used directly instead of being wrapped in a new
        // one.
        Thread thread = runnable instanceof Thread ? (Thread) runnable : new Thread(runnable);
        if (thread.isInterrupted()) {
            return;
        }
        this.listener.onStart();
        try {
            thread.start();
            thread.join();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            // Pads each run to at least one second: an action taking 300 ms is followed by a 700
            // ms sleep, while one taking over a second gets none.
            if (elapsed < 1000) {
                Thread.sleep(1000 - elapsed);
            }
        } catch (Exception ignored) {
        }
        this.listener.onFinish();
    }
}
