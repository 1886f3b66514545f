package de.talnolor.utils;

import android.content.Context;
import android.net.Uri;

import de.talnolor.spf.R;

/**
 * Links into the app through its own URI scheme (string haf_interapp_intent_filter_scheme), as
 * the app's pages and notifications use them.
 */
public final class InterappUtils {

    private InterappUtils() {
    }

    /** The link that opens the connection of a reconstruction key: scheme://reconstruction?key=KEY. */
    public static Uri createInterAppUriForReconstruction(Context context, String reconstructionKey) {
        return new Uri.Builder()
                .scheme(context.getString(R.string.haf_interapp_intent_filter_scheme))
                .authority("reconstruction")
                .appendQueryParameter("key", reconstructionKey)
                .build();
    }
}
