package app.talnolor;

import android.content.Context;

import de.talnolor.maps.pojo.BaseHaitiLayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.HashMap;
import java.util.Map;

/**
 * Access to the app's key-value stores (settings, history, favourites, ...): one per name,
 * kept in the private SharedPreferences file of that name.
 */
public class AppConstants {
    private static final Map<String, KeyValueStore> stores = new HashMap<>();

    protected AppConstants() {
    }

    /** The store of the given name, created empty the first time. */
    public static synchronized KeyValueStore getStore(String name) {
        KeyValueStore store = stores.get(name);
        if (store == null) {
            store = new KeyValueStore(AppContextProvider.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }

    /** Placeholders in tile URL templates are written as $(name). */
    public static String replaceParameter(String url, String name, String value) {
        return url.replace("$(" + name + ")", value);
    }

    public static String replacePlaceholder(String url, String name, String value) {
        return replaceParameter(url, name, value);
    }

    /** High-resolution (512 pixel) tiles are used on screens of density 2 (xhdpi) or more. */
    public static boolean useHighResolution(Context context) {
        return context.getResources().getDisplayMetrics().density >= 2.0f;
    }

    public static boolean isHighResolutionEnabled(Context context) {
        return useHighResolution(context);
    }

    /** The layer's URL template: its retina URL for high resolution, else its normal URL; never null. */
    public static String getLayerUrl(BaseHaitiLayer layer, boolean highResolution) {
        String url = highResolution ? layer.getRetinaUrl() : layer.getUrl();
        return url != null ? url : "";
    }

    /** A template supports high resolution when it has the retina factor placeholder. */
    public static boolean supportsHighResolution(String url) {
        return url != null && url.contains("$(scale)");
    }

    /** Fills the retina factor: 2 for high resolution, else 1. */
    public static String applyResolution(String url, boolean highResolution) {
        return replaceParameter(url, "scale", highResolution ? "2" : "1");
    }

    /** Fills tile column, row and zoom level. */
    public static String fillTileUrl(String url, int x, int y, int zoom) {
        return replaceParameter(replaceParameter(replaceParameter(url, "x", String.valueOf(x)), "y", String.valueOf(y)), "z", String.valueOf(zoom));
    }

    /** Fills the time and date placeholders with the current time. */
    public static String finalizeUrl(String url) {
        Date now = new Date();
        url = replaceParameter(url, "time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        return replaceParameter(url, "date", new SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(now));
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
