/*
 * Presents a checkbox that controls whether customer data is prefilled for purchases without
 * registration. It is tied to both the guest checkout and the prefill licences and is visible only
 * while no user is authenticated. update() caches the stored flag (default false) in mChecked, and
 * onAction flips the flag based on that cache and then refreshes the item group.
 */
package de.rendavia.mticket.options.items;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

public class PrefillCustomerDataAtUnregisteredPurchaseOptionItem extends BaseOptionItem {
    private static final String TAG = "PrefillCustomerDataAtUnregisteredPurchaseOptionItem";

    private boolean mChecked;

    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return backend.isGuestCheckout() && backend.isPrefillCustomerDataGuestCheckout();
    }

    @Override
    public boolean isVisible(@Nullable final MobileShopAuthType mobileShopAuthType) {
        // Ignores the passed auth type and asks SessionManager directly.
        return !SessionManager.isAuthenticated(getContext());
    }

    @Override
    public void update() {
        mChecked = MobileShopPrefs.getBoolean(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false);
    }

    @Override
    @IntRange(from = 0, to = 2)
    public int getCheckboxState() {
        // 2 means checked and 1 means unchecked; 0 is never returned here.
        return mChecked ? 2 : 1;
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        if (mChecked) {
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, String.valueOf(Boolean.FALSE));
            // Unchecking also clears the stored prefill fields by writing null, so a later
            // re-enable starts without the earlier data. Checking stores only the flag.
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL, null);
        } else {
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, String.valueOf(Boolean.TRUE));
        }

        // Runs in both branches, after the writes, so the refreshed group can see the new values.
        fragment.refreshListItemGroup(this);
    }
}
