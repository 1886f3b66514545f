package de.rendavia.mticket.common;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** URL helpers of the shop's web screens and option items. */
public final class UriHelper {

    private UriHelper() {
    }

    /** A configured address without a scheme is opened over https. */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return Uri.parse(trimmed).getScheme() == null ? "https://" + trimmed : trimmed;
    }

    /** The parameters of a query string ("a=1&b=2"), decoded; a key without '=' maps to "". */
    public static Map<String, String> parseQueryString(String query) {
        HashMap<String, String> result = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return result;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The URL as a URI in its ASCII form; null when it is missing or no valid URI. */
    public static URI toAsciiUri(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URI(new URI(url).toASCIIString());
        } catch (URISyntaxException e) {
            LogCat.w("UriHelper", "toAsciiUri: " + e.getMessage());
            return null;
        }
    }

    /** Same scheme, host, port and path; query and fragment do not count. */
    public static boolean isSameResource(URI a, URI b) {
        if (a == null || b == null) {
            return false;
        }
        return equalsIgnoreCase(a.getScheme(), b.getScheme())
                && equalsIgnoreCase(a.getHost(), b.getHost())
                && a.getPort() == b.getPort()
                && normalizePath(a.getPath()).equals(normalizePath(b.getPath()));
    }

    private static boolean equalsIgnoreCase(String x, String y) {
        return x == null ? y == null : x.equalsIgnoreCase(y);
    }

    private static String normalizePath(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        return path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
    }
}
