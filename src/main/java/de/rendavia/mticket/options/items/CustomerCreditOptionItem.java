/*
 * Option entry that opens the customer credit screen when the active backend supports credit.
 * Unlike the other items with an isVisible override, its visibility ignores the auth type and
 * depends only on the session being authenticated. The screen is opened through TickeosActivity
 * with the option fragment as its target.
 */
package de.rendavia.mticket.options.items;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.customercredit.CustomerCreditFragment;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;

public class CustomerCreditOptionItem extends BaseOptionItem {

    public static final int REQUEST_CODE_INFO_CHILD = 2;

    @Override
    public boolean isRequiredLicenceActive(Backend activeBackend) {
        return activeBackend.isCredit();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        // Needs setContext to have run; the authType argument is not used.
        return SessionManager.isAuthenticated(getContext());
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


        Fragment fragment = new CustomerCreditFragment();
        // Results come back to optionFragment with request code 2, shared with
        // CredentialsChangeOptionItem.
        fragment.setTargetFragment(optionFragment, REQUEST_CODE_INFO_CHILD);
        tickeosActivity.getEosFragmentManager().showFragment(fragment,
                null, 0, null,
                true, "CustomerCreditFragment", -1);
    }
}
