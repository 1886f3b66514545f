package de.rendavia.mticket.options.items;

import android.content.Intent;
import android.net.Uri;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.options.BaseOptionFragment;

/**
 * An option ("type": "email") that opens a new mail to the option file's "email" address.
 */
public class EmailOptionItem extends BaseOptionItem {

    @SuppressWarnings("unused")
    public String email;

    @Override
    public boolean isRequiredLicenceActive(Backend activeBackend) {
        return true;
    }

    @Override
    public void onAction(BaseOptionFragment optionFragment) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        optionFragment.startActivity(Intent.createChooser(intent, getText()));
    }
}
