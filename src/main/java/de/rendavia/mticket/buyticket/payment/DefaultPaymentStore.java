/*
 * Keeps the id of the default quick-checkout payment in encrypted shared preferences. Reads happen
 * at once on the calling thread. Writes and removals run on AsyncTasks, and the store and its
 * tasks share one weak context reference. Because of this, a read made right after a set or clear
 * may still return the old value.
 */
package de.rendavia.mticket.buyticket.payment;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.ref.WeakReference;

public class DefaultPaymentStore implements PaymentStore {

    /**
     * The context is held weakly, so get() can return null once the context has been collected,
     * and that null is passed on to MobileShopPrefs.
     */
    private WeakReference<Context> context;

    public DefaultPaymentStore(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * Retrieve stored default payment id
     *
     * @return - payment id or empty if none is set
     */
    public String getDefaultPayment() {
        return MobileShopPrefs.getDecryptedString(
                context.get(), MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY, "");
    }

    /**
     * Store the id of the given payment as default for quick checkout
     *
     * @param paymentId - ID of payment to store as default
     */
    public void setDefaultPayment(String paymentId) {
        // Returns before the value is written, because the write runs later on the AsyncTask's
        // background thread.
        new SetDefaultPaymentTask(context).execute(paymentId);
    }

    /**
     * Remove the default payment from storage
     */
    public void clearDefaultPayment() {
        new ClearDefaultPaymentTask(context).execute();
    }

    public static class SetDefaultPaymentTask extends AsyncTask<String, Void, Void> {
        private WeakReference<Context> context;

        public SetDefaultPaymentTask(WeakReference<Context> context) {
            super();
            this.context = context;
        }

        @Override
        public Void doInBackground(String... params) {
            // Only the first argument is stored, which matches the single id passed by
            // setDefaultPayment.
            MobileShopPrefs.saveEncryptedString(
                    context.get(), MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY, params[0]);
            return null;
        }
    }

    public static class ClearDefaultPaymentTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<Context> context;

        public ClearDefaultPaymentTask(WeakReference<Context> context) {
            super();
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... params) {
            MobileShopPrefs.removeValue(
                    context.get(), MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY);

            return null;
        }
    }
}
