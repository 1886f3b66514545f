/*
 * Offers the option entry that opens the external entitlement linking screen and is tied to the
 * backend's link-external-entitlement licence. isVisible returns true only for the USER_PASSWORD
 * and AUTHORIZATION auth types; null or any other type gives false.
 */
package de.rendavia.mticket.options.items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.linkexternal.LinkExternalEntitlementFragment;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class LinkExternalEntitlementOptionItem extends BaseOptionItem {
    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return backend.isLinkExternalEntitlement();
    }

    @Override
    public boolean isVisible(@Nullable final MobileShopAuthType mobileShopAuthType) {
        return mobileShopAuthType == MobileShopAuthType.USER_PASSWORD || mobileShopAuthType == MobileShopAuthType.AUTHORIZATION;
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        final FragmentActivity activity = fragment.getActivity();
        // The screen is pushed through the host activity's own fragment manager, so the item needs
        // that activity type. It fails fast with IllegalStateException otherwise, including a
        // detached fragment, where getActivity returns null and instanceof is false.
        if (activity instanceof TickeosActivity) {
            ((TickeosActivity) activity).getEosFragmentManager().showFragment(
                    new LinkExternalEntitlementFragment(),
                    null,
                    0,
                    null,
                    true,
                    "LinkExternalEntitlementFragment",
                    -1
            );
        } else {
            throw new IllegalStateException("couldn't perform action without TickeosActivity!");
        }
    }
}
