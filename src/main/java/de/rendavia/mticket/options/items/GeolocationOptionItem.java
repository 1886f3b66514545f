/*
 * Presents a checkbox option for location-based station lookup, tied to the backend's station
 * locator licence. update() combines the stored flag (default true) with the coarse location
 * permission into mChecked, which getCheckboxState and onAction read, so update must run before
 * either reflects the current state. Turning the option off only stores false. Turning it on first
 * needs the permission and shows an explanation dialog if it is missing, then shows a second
 * dialog when neither GPS nor network location is enabled. Each dialog also reports its message
 * text to the tracker as an error event.
 */
package de.rendavia.mticket.options.items;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.product.PermissionSettings;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

public class GeolocationOptionItem extends BaseOptionItem {
    private static final String TAG = "GeolocationOptionItem";

    /**
     * Cached result of the last update(): true only when the stored flag is true and the
     * permission is granted, so a stored true without the permission still shows as unchecked.
     */
    private boolean mChecked;

    @Override
    public boolean isRequiredLicenceActive(@NonNull final Backend backend) {
        return backend.isStationLocator();
    }

    @Override
    public void update() {
        // Example: no stored flag (default true) with the permission denied gives false, so the
        // box shows unchecked and the next tap takes the permission path in onAction.
        mChecked = MobileShopPrefs.getBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true) && checkLocationPermsission();
    }

    @Override
    @IntRange(from = 0, to = 2)
    public int getCheckboxState() {
        // Maps the flag onto the checkbox range: 2 when checked, 1 when unchecked; 0 is never
        // returned here.
        return mChecked ? 2 : 1;
    }

    @Override
    public void onAction(@NonNull final BaseOptionFragment fragment) {
        // The toggle direction comes from the cached flag, not a fresh read; the preference is
        // written before refreshListItemGroup so the refreshed group can see the new value.
        if (mChecked) {
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, String.valueOf(Boolean.FALSE));
            fragment.refreshListItemGroup(this);
        } else {
            // Without the permission nothing is stored here and the method returns, so the GPS
            // check is skipped. The dialog's buttons decide what happens next.
            if (!checkLocationPermsission()) {
                showPermissionDialog();
                return;
            }

            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, String.valueOf(Boolean.TRUE));
            fragment.refreshListItemGroup(this);

            // Runs only after the option was enabled with the permission granted. It leaves the
            // stored flag alone and only offers a route to the location settings.
            checkGpsEnabled();
        }
    }

    private boolean checkLocationPermsission() {
        // Only coarse location is checked, which is the single permission the dialog requests.
        return ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkGpsEnabled() {
        if (!isProviderEnabled()) {
            showGpsDialog();
        }
    }

    private void showGpsDialog() {
        final int messageId = R.string.dialog_gps_disabled_msg;

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_gps_disabled_title)
                .setMessage(messageId)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_settings
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Starts the system location source settings screen from the item's
                        // context.
                        getContext().startActivity(callGPSSettingIntent);
                    }
                })
                .show();

        // The resolved message text, not the resource id, is reported, so the event text follows
        // the current locale.
        TrackerRegistry.getTracker().trackErrorEvent(
                "global",
                getContext().getString(messageId));
    }

    /**
     * Returns true if the GPS or the network location provider is enabled.
     *
     * @return true if enabled
     */
    private boolean isProviderEnabled() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // Either provider counts, so a network-only setup suppresses the GPS dialog.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    private void showPermissionDialog() {
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Positive and neutral both store true before the permission is actually granted;
                // only cancel leaves the stored flag untouched. update() still reports unchecked
                // until the permission exists, because it also checks the permission.
                final boolean stateChanged = i != DialogInterface.BUTTON_NEGATIVE;
                if (stateChanged) {
                    MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, String.valueOf(Boolean.TRUE));
                }

                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Asks the hosting option fragment to request the permission. The item is
                        // not refreshed here.
                        getOptionFragment().requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        // Opens the intent that PermissionSettings.createSettingsIntent builds for
                        // this context.
                        getContext().startActivity(PermissionSettings.createSettingsIntent(getContext()));

                        break;
                }
            }
        };

        final int messageId = R.string.tickeos_msg_permission_required_findlocationstation;

        // All three buttons share one listener, which branches on the button constant passed as
        // its second argument.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.tickeos_title_need_permission_location)
                .setMessage(messageId)
                .setNegativeButton(R.string.dialog_cancel, onClickListener)
                .setNeutralButton(R.string.dialog_settings, onClickListener)
                .setPositiveButton(R.string.dialog_set, onClickListener)
                .show();

        TrackerRegistry.getTracker().trackErrorEvent("global", getContext().getString(messageId));
    }
}
