package app.talnolor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Turns the URLs of the config and of the servers' answers into the URLs the app opens: fills the
 * language placeholder and adds query parameters; opens connections with the app's user agent.
 */
public final class UrlResolver {
    /** Placeholder for the language of the app, e.g. "de". */
    public static final String PARAM_LANGUAGE = "<LANG>";

    private String url;

    public UrlResolver(String url) {
        this.url = url != null ? url : "";
    }

    /** Appends name=value (encoded) to the query of the URL. */
    public void addParameter(String name, String value) {
        if (TextUtils.isEmpty(name) || value == null) {
            return;
        }
        url = url + (url.contains("?") ? "&" : "?") + Uri.encode(name) + "=" + Uri.encode(value);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    /**
     * The URL to open for url: trimmed, with the language placeholder filled; "" for none.
     */
    public static String resolveUrl(Context context, String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
        if (result.contains(PARAM_LANGUAGE)) {
            Locale locale = context != null
                    ? context.getResources().getConfiguration().getLocales().get(0)
                    : Locale.getDefault();
            result = result.replace(PARAM_LANGUAGE, locale.getLanguage());
        }
        return result;
    }

    /**
     * Opens a connection to the resolved url, sending the app's name and version as user agent.
     */
    public static URLConnection openConnection(Context context, String url) throws IOException {
        URLConnection connection = new URL(resolveUrl(context, url)).openConnection();
        connection.setRequestProperty("User-Agent",
                AppUtils.getApplicationId() + "/" + AppUtils.getAppVersionName(false) + " (Android)");
        return connection;
    }
}
