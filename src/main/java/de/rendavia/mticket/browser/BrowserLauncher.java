package de.rendavia.mticket.browser;

import android.app.Activity;
import android.net.Uri;

import de.rendavia.mticket.customtabs.CustomTabsHelper;

/** Opens a browser purchase page; the purchase returns through the registered done link. */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    public static void open(Activity activity, Uri uri) {
        CustomTabsHelper.openCustomTab(activity, uri);
    }
}
