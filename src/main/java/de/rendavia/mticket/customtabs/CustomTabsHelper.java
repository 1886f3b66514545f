package de.rendavia.mticket.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import de.rendavia.mticket.common.LogCat;

/**
 * Opens a payment or login page outside the app. The app ships no Custom Tabs library, so the
 * page opens in the device's browser; the result comes back through the registered return link.
 */
public final class CustomTabsHelper {

    private CustomTabsHelper() {
    }

    public static void openCustomTab(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogCat.e("CustomTabsHelper", "no browser for " + uri);
        }
    }
}
