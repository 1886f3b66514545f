/*
 * Reads and rewrites request URLs: pulls the reconstruction key out of the query, removes one
 * query parameter, adds device statistics parameters to a UrlResolver, and fills placeholder
 * tokens with device and app values. The placeholder constants are the tokens replaceSystemParams
 * substitutes after UrlResolver has resolved the URL.
 */
package de.talnolor.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;

import app.talnolor.UrlResolver;

public class UrlUtils {

    /**
     * Tokens matched literally and replaced at every occurrence by replaceSystemParams.
     */
    public static final String PARAM_MODEL = "<PARAM_MODEL>";
    public static final String PARAM_SYST_VER = "<PARAM_SYST_VER>";
    public static final String PARAM_APP_VER = "<PARAM_APP_VER>";
    public static final String PARAM_ENV = "<PARAM_ENV>";
    public static final String PARAM_APP_ID = "<PARAM_APP_ID>";

    /**
     * parses an url for the reconstructionKey
     *
     * @return the reconstructionKey
     */
    public static String getReconstructionKeyFromUrl(Uri uri) {
        String urlString = null;

        // The encoded query is split on '&' and the loop does not stop at a match, so when VH
        // appears more than once the last one wins.
        String params[] = ByteArrayTools.toArray(uri.getEncodedQuery(),
                "&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].startsWith("VH=")) {
                urlString = params[i].substring(3);
            }
        }
        if (urlString != null) {
            // '+' is turned into a space by hand before decoding, since Uri.decode leaves it as it is.
            return Uri.decode(urlString.replaceAll("\\+", " "));
        }
        // Without a VH parameter the result is null.
        return urlString;
    }

    public static void addSystemStatistics(Context context, UrlResolver urlResolver) {
        // The parameters are added only when this system property is set; its value serves as both
        // htype and clientDevice.
        if (System.getProperty("microedition.platform") != null) {
            urlResolver.addParameter("htype", System.getProperty("microedition.platform"));
            // clientLayout is added only if the main config defines CLIENTLAYOUT.
            if (MainConfig.instance.contains("CLIENTLAYOUT")) {
                urlResolver.addParameter("clientLayout", MainConfig.instance.getProperty("CLIENTLAYOUT"));
            }
            urlResolver.addParameter("clientType", "ANDROID");
            urlResolver.addParameter("clientDevice", System.getProperty("microedition.platform"));
            urlResolver.addParameter("clientSystem",
                    "Android" + Build.VERSION.SDK_INT);
        }
    }

    /**
     * Removes a parameter from an url.
     *
     * @param url   url to edit
     * @param param parameter to remove
     * @return url without param
     */
    public static String removeParameter(@Nullable String url, @Nullable String param) {
        // A null url or param returns url as it was, which may be null.
        if (url != null && param != null) {
            int startQry = url.indexOf("?");
            // The search starts at the '?', so a match in the path is skipped; a name that
            // only ends with param is skipped too.
            int startParam = url.indexOf(param + "=", startQry);
            while (startParam > 0 && url.charAt(startParam - 1) != '?' && url.charAt(startParam - 1) != '&') {
                startParam = url.indexOf(param + "=", startParam + 1);
            }
            // A URL without '?' gives startQry -1 and nothing is removed; startParam > startQry
            // keeps the match inside the query.
            if (startQry > -1 && startParam > -1 && startParam > startQry) {
                int endParam = url.indexOf("&", startParam);
                if (endParam == -1) {
                    // last param
                    url = url.substring(0, startParam);
                } else {
                    // A middle parameter is cut from its name through the '&' after it:
                    // "a?x=1&y=2" without x becomes "a?y=2".
                    url = url.substring(0, startParam) + url.substring(endParam + 1, url.length());
                }
            }
            // Removing the last parameter leaves the '&' before it, stripped here: "a?y=2&x=1"
            // without x becomes "a?y=2". A sole parameter leaves the '?', so "a?x=1" becomes "a?".
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    @NonNull
    public static String replaceSystemParams(@NonNull Context context, @NonNull String url) {
        // Resolves the URL first, then replaces each placeholder: model name and app version are
        // URI-encoded, while SDK level, flavor and application id are inserted as they are.
        String resolved = UrlResolver.resolveUrl(context, url);
        String result = resolved.replace(PARAM_MODEL, Uri.encode(AppInfoFormatter.getModelName()));
        result = result.replace(PARAM_SYST_VER, String.valueOf(Build.VERSION.SDK_INT));
        result = result.replace(PARAM_APP_VER, Uri.encode(AppUtils.getAppVersionName(false)));
        result = result.replace(PARAM_ENV, AppUtils.getFlavor());
        result = result.replace(PARAM_APP_ID, AppUtils.getApplicationId());
        return result;
    }

}
