/*
 * Positive-button handler for the storage-permission rationale dialog. It stores the picked image
 * uri as the field's pending selection, then asks the navigator to request permission to read
 * external storage.
 */
package de.rendavia.mticket.view.viewtypes;

import android.Manifest;
import android.content.DialogInterface;
import android.net.Uri;

class PendingUriPermissionListener implements DialogInterface.OnClickListener {
    public final ProfileImageViewType owner;
    public final Uri uri;

    public PendingUriPermissionListener(ProfileImageViewType owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProfileImageViewType.applySelectedUri(owner, uri);
        owner.getNavigator().notifyFieldPermissionRequired(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
