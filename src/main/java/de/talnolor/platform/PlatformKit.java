package de.talnolor.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Access to the platform services of the device (Google Play services and the Play Store).
 */
public class PlatformKit {

    public static final String SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * The name the services' version is reported under.
     *
     * @param shortName the short name ("GPS") instead of the full one
     */
    public String getServicesVersionPrefix(Context context, boolean shortName) {
        return shortName ? "GPS:" : "Google Play Services:";
    }

    /**
     * The version of the Play services installed on the device, or "N/A" without them.
     */
    public String getServicesVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0).versionName;
            return version != null ? version : "N/A";
        } catch (PackageManager.NameNotFoundException e) {
            return "N/A";
        }
    }

    /**
     * Opens the store page of the app: in the store app, or else (with webFallback) in the browser.
     *
     * @param flags flags added to the intent
     */
    public void openStoreForApp(Activity activity, String packageName, boolean webFallback, int flags) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(flags));
        } catch (ActivityNotFoundException e) {
            if (webFallback) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(flags));
                } catch (ActivityNotFoundException ignored) {
                    // no browser either
                }
            }
        }
    }
}
