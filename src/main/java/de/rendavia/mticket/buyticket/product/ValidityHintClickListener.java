/*
 * Stores the validity hint preference as the string "false" when the dialog button is pressed.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.DialogInterface;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

class ValidityHintClickListener implements DialogInterface.OnClickListener {

    public final ProductFragment parent;

    public ValidityHintClickListener(ProductFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Skipped when the fragment is no longer attached to an activity, since no context is
        // available then.
        if (parent.getActivity() != null) {
            MobileShopPrefs.saveEncryptedString(parent.getActivity().getApplicationContext(),
                    MobileShopPrefKey.SHOW_VALIDITY_HINT, String.valueOf(Boolean.FALSE));
        }
    }
}
