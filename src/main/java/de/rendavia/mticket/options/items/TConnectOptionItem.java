/*
 * Offers the entry that opens TConnectFragment. It needs both the connect and the native login
 * licences, and isVisible returns true only for the USER_PASSWORD and AUTHORIZATION auth types.
 */
package de.rendavia.mticket.options.items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.tconnect.TConnectFragment;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class TConnectOptionItem extends BaseOptionItem {
    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return backend.isConnect() && backend.isNativeLogin();
    }

    @Override
    public boolean isVisible(@Nullable final MobileShopAuthType mobileShopAuthType) {
        return mobileShopAuthType == MobileShopAuthType.USER_PASSWORD || mobileShopAuthType == MobileShopAuthType.AUTHORIZATION;
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        final FragmentActivity activity = fragment.getActivity();
        // Unlike the sibling items, the name argument passed to showFragment is null here. Without
        // the host activity type, including a detached fragment, it throws IllegalStateException.
        if (activity instanceof TickeosActivity) {
            ((TickeosActivity) activity).getEosFragmentManager().showFragment(
                    new TConnectFragment(),
                    null,
                    0,
                    null,
                    true,
                    null,
                    -1
            );
        } else {
            throw new IllegalStateException("couldn't perform action without TickeosActivity");
        }
    }
}
