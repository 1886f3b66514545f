package de.talnolor.utils;

import android.content.Context;
import android.webkit.WebSettings;

import de.talnolor.android.BuildConfig;

/**
 * The user agent of the app's web requests: the system web view's, followed by the app's name
 * and version.
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    public static String getUserAgent(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        String app = label.toString().replace(' ', '_') + "/" + BuildConfig.VERSION_NAME.split(" ")[0];
        String system;
        try {
            system = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // no web view on this device
            system = System.getProperty("http.agent", "");
        }
        return system == null || system.isEmpty() ? app : system + " " + app;
    }
}
