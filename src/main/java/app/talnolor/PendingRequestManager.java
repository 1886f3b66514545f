package app.talnolor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Keeps objects in collections and lets subclasses react when an object is removed.
 *
 * @param <O> Type of the managed objects
 * @param <C> Collection type holding the objects
 */
public abstract class PendingRequestManager<O, C extends PendingRequestManager.PendingItem> {
    public final HashMap<O, C> pending = new HashMap<>();
    public final GoogleMapWrapper manager;

    public class PendingItem {
        public final LinkedHashSet<O> items = new LinkedHashSet<>();

        /**
         * Returns false when the item is not in this set. Otherwise it drops the item from both
         * this set and the pending map, then notifies the subclass.
         */
        public final boolean cancel(O source) {
            if (!this.items.remove(source)) {
                return false;
            }
            pending.remove(source);
            onRemoved(source);
            return true;
        }
    }

    public PendingRequestManager(@NonNull GoogleMapWrapper googleMapWrapper) {
        new HashMap<>();
        this.manager = googleMapWrapper;
        // onReady is posted to the main thread, so it runs after construction and any subclass
        // setup have finished.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public final void run() {
                        PendingRequestManager.this.onReady();
                    }
                });
    }

    public abstract void onReady();

    public abstract void onRemoved(O source);
}
