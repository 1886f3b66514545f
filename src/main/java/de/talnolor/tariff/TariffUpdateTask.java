package de.talnolor.tariff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.data.Connection;
import app.core.data.impl.TariffedConnection;
import app.core.request.ProductListCallback;
import app.core.service.tariff.TariffService;

/**
 * Cleanup logic
 * - clear the callback on destroy
 * - if the lifecycleOwner is non-null, remove it from the list of observers when appropriate
 * - null out the references otherwise
 */
public class TariffUpdateTask extends AsyncTask<Connection, Void, Boolean> implements DefaultLifecycleObserver {
    public LifecycleOwner lifecycleOwner;
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public Callback callback;

    /**
     * Creates a new {@link TariffUpdateTask} that will fetch the latest tariff information for the passed connection.
     * <p>
     * If the passed {@code lifecycleOwner} is non-null (which is the expected way of using this feature), then the tasks life cycle will be tied to the lifecycle of the passed lifecycle owner.
     * In other words, when the {@code lifecycleOwner} is destroyed, this task will be canceled.
     * <p>
     * For null {@code lifecycleOwner} instances, the resulting task will be kept running until it finishes on its own.
     * In this case, it is recommended to cancel the task manually when appropriate.
     *
     * @param lifecycleOwner The lifecycle owner of this task (or {@code null})
     * @param context        The context used for the tariff request
     * @param callback       The callback to be executed after the task has finished
     */
    public TariffUpdateTask(@Nullable LifecycleOwner lifecycleOwner, @NonNull Context context, @NonNull Callback callback) {
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.callback = callback;

        if (lifecycleOwner != null) {
            // This observer registration is undone in clearReferences.
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public Boolean doInBackground(Connection... params) {
        // Missing input, a cleared context, a connection without a reconstruction key, or an early
        // cancel yields false without making a request.
        Context requestContext = context;
        if (isCancelled() || requestContext == null || params == null || params.length == 0 || params[0] == null || params[0].getReconstructionKey() == null) {
            return false;
        }

        // The result is cast to TariffedConnection below, so any non-null result must be of that
        // type.
        Connection tariffedConnection = TariffService.requestTariff(requestContext, params[0], null, null, new ProductListCallback(requestContext), null);
        // A cancel during the request discards the result, leaving the connection's tariff
        // unchanged.
        if (tariffedConnection != null && !isCancelled()) {
            params[0].setTariff(((TariffedConnection) tariffedConnection).tariff);
            return true;
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean success) {
        // The callback is saved locally because clearReferences nulls the field.
        Callback internalCallback = callback;

        clearReferences();

        // We cleared the callback from its instance variable so the original one must be used.
        internalCallback.onResult(success);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Remove all references as they are not necessary anymore
        cancel(true);
        // The context is nulled while doInBackground may still be reading it.
        clearReferences();
    }

    @Override
    public void onCancelled(@Nullable Boolean success) {
        cancelTask();
    }

    /**
     * Detaches this task from its lifecycle owner and drops all references it keeps.
     */
    public void cancelTask() {
        clearReferences();
    }

    /**
     * <p>
     * Clears all references that are kept by this task.
     * </p>
     * <p>
     * This method may be called in the following cases<ul>
     * <li><b>Execution Finished</b><br>After the task has finished.</li>
     * <li><b>Destruction</b><br>For a given life cycle owner.</li>
     * <li><b>Cancellation</b><br>After the task has been explicitly cancelled.</li>
     * </ul>
     * </p>
     */
    public final void clearReferences() {

        // Without an owner there is no observer to remove.
        if (lifecycleOwner != null) {
            // Stop observing the life cycle owner.
            lifecycleOwner.getLifecycle().removeObserver(this);
        }

        // Clear all references to avoid memory leaks.
        lifecycleOwner = null;
        context = null;
        callback = null;
    }

    /**
     * Interface definition for a callback to be invoked when the async tariff fetch is finished.
     * <p>
     * The callback function is guaranteed to be called on the main thread.
     */
    public interface Callback {
        /**
         * Called when the tariff information for a connection is available.
         *
         * @param success Whether the fetch successfully returned a tariff information or not.
         */
        @MainThread
        void onResult(boolean success);
    }
}
