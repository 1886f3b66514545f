/*
 * Opens the inherited url with ACTION_VIEW so that the system picks a handler; its licence check
 * always passes.
 */
package de.rendavia.mticket.options.items;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.options.BaseOptionFragment;

public class PlayStoreOptionItem extends BaseOptionItemUrl {
    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return true;
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        // Uri.parse does not validate the url; if no app can handle it, startActivity throws
        // ActivityNotFoundException.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.getActivity().startActivity(intent);
    }
}
