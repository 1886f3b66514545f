/*
 * Offers the season ticket management entry, tied to the backend's season ticket management
 * licence. isVisible returns true for every auth type, including null.
 */
package de.rendavia.mticket.options.items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class SeasonTicketManagementOptionItem extends BaseOptionItem {
    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return backend.isSeasonTicketManagement();
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        final FragmentActivity activity = fragment.getActivity();
        // Needs the host activity type to reach its fragment manager. Otherwise, or when no
        // activity is attached, it throws IllegalStateException instead of opening
        // SeasonTicketManagementFragment.
        if (activity instanceof TickeosActivity) {
            ((TickeosActivity) activity).getEosFragmentManager().showFragment(
                    new SeasonTicketManagementFragment(),
                    null,
                    0,
                    null,
                    true,
                    "SeasonTicketManagementFragment",
                    -1
            );
        } else {
            throw new IllegalStateException("couldn't perform action without TickeosActivity!");
        }
    }

    @Override
    public boolean isVisible(@Nullable final MobileShopAuthType mobileShopAuthType) {
        return true;
    }
}
