/*
 * Acts as a single shared listener for purchase and ticket-download events. After a purchase it
 * shows a confirmation alert, then starts either a ticket sync or a template download, depending
 * on the active backend. The context is held weakly and can be swapped with setContext. The dialog
 * field is cleared on dismiss and on detach, and the dialog closes when all ticket downloads
 * finish. detach also removes the instance from both listener lists.
 */
package de.rendavia.mticket.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.tickeos.mobile.android.R;

import java.lang.ref.WeakReference;

/**
 * Implements a <code>PurchaseConfirmationDialog</code> that confirms a finished purchase to the user.
 */
public final class PurchaseConfirmationDialog implements TickeosLibraryPurchaseEventListener,
        TickeosLibraryTicketDownloadEventListener {

    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static PurchaseConfirmationDialog instance;

    /**
     * Held weakly so this long-lived instance does not keep an Activity from being collected;
     * get() returns null once the Activity is gone.
     */
    private WeakReference<Context> contextRef;

    /**
     * The confirmation that is currently shown, or null; cleared by the dismiss listener and by
     * detach.
     */
    private AlertDialog dialog;

    /**
     * Instantiates a new PurchaseConfirmationDialog.
     *
     * @param context a context
     */
    private PurchaseConfirmationDialog(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public static PurchaseConfirmationDialog getInstance(Context context) {
        // Only the first call uses its context. Later calls return the existing instance with its
        // old context, so setContext is needed to point it at a new Activity.
        if (instance == null) {
            instance = new PurchaseConfirmationDialog(context);
        }

        return instance;
    }

    @Override
    public void onAllTicketDownloadsFinished() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPurchaseFinished(boolean waitingRoom, boolean isCreditProduct) {
        // Showing the dialog and the follow-up work are independent: the sync or template download
        // still runs when the backend hides the confirmation.
        if (!BackendRegistry.getActiveBackend().hidePurchaseConfirmation()) {
            showConfirmation(waitingRoom, isCreditProduct);
        }

        if (BackendRegistry.getActiveBackend().syncTicketsAfterPurchase()) {
            TickeosLibraryInternal.startTicketSync(contextRef.get(), true, false, true);
        } else {
            TickeosLibrary.downloadTicketTemplates(contextRef.get());
        }
    }

    @Override
    public void onPurchaseInterrupted() {
        // An interrupted purchase starts the same ticket sync, with the same flags, as a finished
        // purchase on a sync-after-purchase backend.
        TickeosLibraryInternal.startTicketSync(contextRef.get(), true, false, true);
    }

    @Override
    public void onTicketDownloadFailed(String s, int code) {
        // no usage at the moment
    }

    @Override
    public void onTicketDownloadFinished(String s) {
        // no usage at the moment
    }

    @Override
    public void onTicketDownloadStarted(String s) {
        // no usage at the moment
    }

    public void detach() {
        TickeosLibrary.removePurchaseEventListener(this);
        TickeosLibrary.removeTicketDownloadEventListener(this);

        // force closing of dialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @SuppressLint("InflateParams")
    private void showConfirmation(boolean waitingRoom,
                                  boolean isCreditProduct) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.dialog_purchase_Confirmation_title));

        // set message depending on purchase mode
        if (waitingRoom || !isCreditProduct) {
            // The standard message is used when waitingRoom is set or the product is not a credit
            // product. Only a credit purchase outside the waiting room gets the credit message.
            final String msg = context.getResources().getString(R.string.dialog_purchase_Confirmation_message);
            builder.setMessage(msg);
        } else {
            final String msg = context
                    .getResources()
                    .getString(R.string.dialog_credit_purchase_Confirmation_message);
            builder.setMessage(msg);
        }

        builder.setIcon(R.drawable.tickeos_ic_badge_check_mask);

        // set button(s)
        builder.setPositiveButton(
                "ok",
                (dialogInterface, which) -> dismissDialog(dialogInterface, which));
        dialog = builder.create();
        // Clears the field only if it still points at this dialog, so dismissing an older dialog
        // does not drop a newer one created after it.
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
        });

        // If the activity exits before the dialog opens, this can throw a WindowManager.BadTokenException
        if (!((Activity) context).isFinishing()) {
            // Reached only when the Activity is not finishing. The check also requires the context
            // to be an Activity, or the cast throws ClassCastException.
            dialog.show();
        }
    }

    /**
     * Closing the dialog fires the dismiss listener set in showConfirmation, which then clears the
     * field.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int id) {
        dialogInterface.dismiss();
    }
}
