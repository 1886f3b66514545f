/*
 * Option entry that opens the password change screen for username/password or authorization
 * logins, when the active backend offers login data. The screen is shown through the
 * TickeosActivity fragment manager with the option fragment as its target. Results therefore
 * return to that fragment under REQUEST_CODE_INFO_CHILD.
 */
package de.rendavia.mticket.options.items;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.password.PasswordChangeFragment;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class CredentialsChangeOptionItem extends BaseOptionItem {

    /**
     * Same value 2 as in CustomerCreditOptionItem, so the target fragment receives an identical
     * request code from both screens.
     */
    public static final int REQUEST_CODE_INFO_CHILD = 2;

    @Override
    public boolean isRequiredLicenceActive(Backend activeBackend) {
        return activeBackend.isLoginData();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        return authType == MobileShopAuthType.USER_PASSWORD || authType == MobileShopAuthType.AUTHORIZATION;
    }

    @Override
    public void onAction(BaseOptionFragment optionFragment) {
        FragmentActivity activity = optionFragment.getActivity();
        // Any other host activity, including null when the fragment is detached, fails fast with
        // IllegalStateException.
        if (!(activity instanceof TickeosActivity)) {
            throw new IllegalStateException("couldn't perform Action without TickeosActivity");
        }

        TickeosActivity tickeosActivity = (TickeosActivity) activity;
        Fragment fragment = new PasswordChangeFragment();
        fragment.setTargetFragment(optionFragment, REQUEST_CODE_INFO_CHILD);
        tickeosActivity.getEosFragmentManager().showFragment(fragment, null, 0, null, true, "CustomerLoginCredentialsFragment", -1);
    }
}
