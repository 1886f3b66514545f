package de.rendavia.mticket.network;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

/**
 * This class holds the maintenance cookie. The cookie is persisted
 * to the SharedPreferences file and loaded from it.
 */
public final class MaintenanceCookieStore {

    private static final String TAG = "MaintenanceCookieStore";

    private Pair<String, String> cookie;

    /**
     * Lazily created and not synchronized.
     */
    private static MaintenanceCookieStore instance;

    private boolean initialized = false;

    private MaintenanceCookieStore() {
    }

    /**
     * A single instance of the store object support holds the
     * maintenance cookie that should be injected into each request
     * when the backend is in the maintenance mode.
     *
     * @return a singleton object that allows to save the cookie to
     * this store and read from it.
     */
    public static MaintenanceCookieStore getInstance() {
        if (instance == null) {
            instance = new MaintenanceCookieStore();
        }

        return instance;
    }

    /**
     * The cookie store should be initialized with the current cookie
     * value stored in SharedPreferences at least once to allow
     * correct behavior inside {@link #getCookie()}
     * function.
     *
     * @param context an application context instance
     */
    public void load(@NonNull Context context) {
        // An empty default means a missing preference is treated the same as an empty one.
        String name = MobileShopPrefs.getDecryptedString(context,
                MobileShopPrefKey.MAINTENANCE_COOKIE_NAME, "");
        String value = MobileShopPrefs.getDecryptedString(context,
                MobileShopPrefKey.MAINTENANCE_COOKIE_VALUE, "");
        // A cookie is only kept when both name and value are non-empty.
        if (name.equals("") || value.equals("")) {
            cookie = null;
        } else {
            cookie = new Pair<>(name, value);
        }
        // Set even when no cookie was found, so getCookie returns null without logging after a
        // load.
        initialized = true;
    }

    /**
     * Used to clear cookie saved to SharedPreferences file as well
     * <em>and</em> in {@link MaintenanceCookieStore
     * MaintenanceCookieStore} instance.
     *
     * @param context an application context instance
     */
    public void clear(@NonNull Context context) {
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.MAINTENANCE_COOKIE_NAME);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.MAINTENANCE_COOKIE_VALUE);
        // initialized stays true, so getCookie returns null quietly after a clear.
        cookie = null;
    }

    /**
     * Returns null until load has been called at least once.
     */
    public Pair<String, String> getCookie() {
        if (initialized) {
            return cookie;
        } else {
            LogCat.e(TAG, "MaintenanceStore not initialized. Call init(Context) or " +
                    "save(Pair, Context) first.");
            return null;
        }
    }
}
