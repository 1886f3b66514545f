package de.rendavia.mticket.buyticket.product;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

public class CreditProductHelper {

    /**
     * Open the credit product. If something is wrong open an dialog.
     * If there is a journeyPlannerIntent start this intent
     * @param buyCredits if true open ProductFragment of the credit-product
     * @param purchasableViaTimetableCredit the timetableCreditProduct.
     * @param activity the activity used to show the fragment or dialog
     */
    public static void openCreditProduct(final boolean buyCredits,
            final BaseProduct purchasableViaTimetableCredit,
            final TickeosActivity activity) {

        // The product screen opens only when a credit product exists and buying credits was
        // requested; every other case leads to the dialog branch.
        if (purchasableViaTimetableCredit != null && buyCredits) {
            //open ProductFragment of the credit-product
            BaseFragment fragment =
                    new ProductFragment(purchasableViaTimetableCredit.getProductIdentifier(), null);
            // Marks the product screen as opened from the credit flow.
            fragment.initArguments().putString("origin", "credit");
            activity.getEosFragmentManager()
                    .showFragment(fragment, null, 0, null, true,
                            "ProductFragment", -1);
        } else {
            //show dialog to explain
            int msgId = R.string.tickeos_credit_notpurchasable_msg;
            // A product bought via timetable gets a message that points there instead of the
            // generic one.
            if (purchasableViaTimetableCredit != null
                    && purchasableViaTimetableCredit.isPurchasableViaTimetable()) {
                msgId = R.string.tickeos_credit_notpurchasable_timetable_msg;
            }

            // With a journey planner intent set, the planner is started instead of showing a
            // dialog.
            if (purchasableViaTimetableCredit != null
                    && purchasableViaTimetableCredit.isPurchasableViaTimetable()
                    && TickeosLibraryInternal.getJourneyPlannerIntent() != null) {
                // start hook if applicable
                TickeosLibraryInternal.startActivityIntent(activity, TickeosLibraryInternal.getJourneyPlannerIntent());
                // -1 marks that no dialog should appear.
                msgId = -1;
            }
            if (msgId != -1) {
                // The error is tracked only when a dialog is actually shown, using the text of
                // that message.
                new AlertDialog.Builder(activity)
                        .setMessage(msgId)
                        .setNeutralButton(R.string.dialog_set, null)
                        .show();
                //tracking of the ImportantError
                TrackerRegistry.getTracker().trackErrorEvent("global", activity.getApplicationContext().getString(msgId));
            }
        }
    }

}
