package de.talnolor.utils;

import android.content.Context;
import android.net.Uri;

import de.talnolor.spf.R;

import app.talnolor.AppMainConfig;

/**
 * Links into the app through its own URI scheme (string haf_interapp_intent_filter_scheme), as
 * the app's pages and notifications use them.
 */
public final class InterappUtils {

    private InterappUtils() {
    }

    /**
     * The link that opens the connection of a reconstruction key: the universal link of a reconstruction
     * (UniversalLinkHandler: context TP, method recon, the key in VH) of the configured link version.
     */
    public static Uri createInterAppUriForReconstruction(Context context, String reconstructionKey) {
        return new Uri.Builder()
                .scheme(context.getString(R.string.haf_interapp_intent_filter_scheme))
                .authority("link")
                .appendQueryParameter("context", "TP")
                .appendQueryParameter("ulVersion", String.valueOf(AppMainConfig.instance.getInt("UNIVERSAL_LINKING_VERSION", 1)))
                .appendQueryParameter("method", "recon")
                .appendQueryParameter("VH", reconstructionKey)
                .build();
    }
}
