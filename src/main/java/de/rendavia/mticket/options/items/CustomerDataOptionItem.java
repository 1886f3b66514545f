/*
 * Option entry that opens the customer data screen. It is available when the backend supports
 * customer data and visible for username/password, authorization and TCONNECT logins. The screen
 * is shown through TickeosActivity with the option fragment as its target, so results return there
 * under request code 1.
 */
package de.rendavia.mticket.options.items;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class CustomerDataOptionItem extends BaseOptionItem {
    /**
     * Value 1 sets results from this screen apart from the items that use 2.
     */
    public static final int REQUEST_CODE_INFO_CHILD = 1;

    @Override
    public boolean isRequiredLicenceActive(Backend activeBackend) {
        return activeBackend.isCustomerData();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        return authType == MobileShopAuthType.USER_PASSWORD ||
                authType == MobileShopAuthType.AUTHORIZATION ||
                authType == MobileShopAuthType.TCONNECT;
    }

    @Override
    public void onAction(BaseOptionFragment optionFragment) {
        FragmentActivity activity = optionFragment.getActivity();
        // Any other host activity, including null when the fragment is detached, fails with
        // IllegalStateException.
        if (!(activity instanceof TickeosActivity)) {
            throw new IllegalStateException("couldn't perform Action without TickeosActivity");
        }

        TickeosActivity tickeosActivity = (TickeosActivity) activity;
        Fragment fragment = new CustomerDataFragment();
        fragment.setTargetFragment(optionFragment, REQUEST_CODE_INFO_CHILD);
        // Same call shape as the other customer items, differing only in the fragment and its tag
        // string.
        tickeosActivity.getEosFragmentManager().showFragment(fragment, null, 0, null, true, "CustomerDataFragment", -1);

    }
}
