/*
 * Offers the payment management entry, tied to the backend's payment manager licence. isVisible
 * returns true only for the USER_PASSWORD, AUTHORIZATION and TCONNECT auth types; null gives
 * false.
 */
package de.rendavia.mticket.options.items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class PaymentOptionItem extends BaseOptionItem {
    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return backend.isPaymentManager();
    }

    @Override
    public boolean isVisible(@Nullable final MobileShopAuthType mobileShopAuthType) {
        return mobileShopAuthType == MobileShopAuthType.USER_PASSWORD
                || mobileShopAuthType == MobileShopAuthType.AUTHORIZATION
                || mobileShopAuthType == MobileShopAuthType.TCONNECT;
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        final FragmentActivity activity = fragment.getActivity();
        // Opens a PaymentListFragment built with true through the host activity's fragment
        // manager, passing the class name as a string argument. Any other activity, or a null
        // activity from a detached fragment, raises IllegalStateException.
        if (activity instanceof TickeosActivity) {
            ((TickeosActivity) activity).getEosFragmentManager().showFragment(
                    new PaymentListFragment(true),
                    null,
                    0,
                    null,
                    true,
                    "PaymentListFragment",
                    -1
            );
        } else {
            throw new IllegalStateException("couldn't perform action without TickeosActivity!");
        }
    }
}
