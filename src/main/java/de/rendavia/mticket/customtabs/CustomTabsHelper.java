package de.rendavia.mticket.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.rendavia.mticket.AvailabilityResult;
import de.rendavia.mticket.common.LogCat;

/**
 * Opens a payment or login page outside the app. The app ships no Custom Tabs library, so the
 * page opens in the device's browser; the result comes back through the registered return link.
 */
public final class CustomTabsHelper {

    public CustomTabsHelper() {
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

    /** Browser payments need an app that opens web pages: code 0 if there is one, else 4 (install one). */
    public AvailabilityResult checkAvailability(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        boolean hasBrowser = intent.resolveActivity(context.getPackageManager()) != null;
        return new AvailabilityResult(hasBrowser ? 0 : 4);
    }
}
