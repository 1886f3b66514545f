package de.rendavia.mticket.network;

import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share cookies between {@link CookieManager} and {@link android.webkit.CookieManager}.
 */
public final class ShopCookieManager extends CookieManager {

    private static ShopCookieManager instance;

    private android.webkit.CookieManager webCookieManager;
    private MaintenanceCookieStore maintenanceStore;

    private ShopCookieManager(CookiePolicy cookiePolicy, MaintenanceCookieStore maintenance) {
        // No CookieStore is given: cookies live in the webkit manager, and getCookieStore is
        // unsupported.
        super(null, cookiePolicy);

        webCookieManager = android.webkit.CookieManager.getInstance();
        maintenanceStore = maintenance;
    }

    /**
     * Creates the {@link ShopCookieManager} once.
     * Every call will return the same instance afterwards.
     *
     * @param maintenanceStore A {@link MaintenanceCookieStore} containing
     *                         maintenance cookie
     * @return An instance of the {@link ShopCookieManager} for initializing
     * {@link CookieHandler} and {@link android.webkit.CookieManager}.
     */
    public static final ShopCookieManager getInstance(MaintenanceCookieStore maintenanceStore) {
        // Only the first call's maintenance store is used; later arguments are ignored.
        if (instance == null) {
            instance = new ShopCookieManager(CookiePolicy.ACCEPT_ALL, maintenanceStore);
        }

        return instance;
    }

    public void flush() {
        webCookieManager.flush();
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
        if (uri == null) {
            throw new IllegalArgumentException("Argument uri is null");
        }

        // Create a map to store result
        HashMap<String, List<String>> fetchedCookies = new HashMap<>();

        String loadedCookie = webCookieManager.getCookie(uri.toString());
        if (loadedCookie != null) {
            // The webkit cookie string is passed on as one "Cookie" header value.
            fetchedCookies.put("Cookie", Arrays.asList(new String[]{loadedCookie}));
        }

        Pair<String, String> maintenanceCookie = maintenanceStore.getCookie();
        if (maintenanceCookie != null) {
            // Save cookie to request headers
            List<String> cookies = new ArrayList<>();
            if (fetchedCookies.get("Cookie") != null) {
                cookies.addAll(fetchedCookies.get("Cookie"));
            }
            // The maintenance cookie is added as its own entry after any webkit cookies, in the
            // form "name=value".
            cookies.add(maintenanceCookie.first + "=" + maintenanceCookie.second);
            fetchedCookies.put("Cookie", cookies);
        }

        return fetchedCookies;
    }

    @Override
    public CookieStore getCookieStore() {
        throw new UnsupportedOperationException();
    }

    /**
     * Save new <em>Set-Cookie</em> header (if it is fetched from response
     * headers) to webkit cookie manager.
     *
     * @param uri     URI of request
     * @param headers Response headers, retrieve <em>Set-Cookie</em> headers from it.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> headers) {
        // A null uri or null headers mean there is nothing to store.
        if (uri == null || headers == null) {
            return;
        }
        String url = uri.toString();
        for (String headerKey : headers.keySet()) {
            // Header names are matched case-insensitively, and null keys, such as a status line,
            // are skipped.
            if (headerKey != null &&
                    (headerKey.equalsIgnoreCase("Set-Cookie") ||
                            headerKey.equalsIgnoreCase("Set-Cookie2"))) {
                List<String> value = headers.get(headerKey);

                for (String header : value) {
                    webCookieManager.setCookie(url, header);
                }
            }
        }
    }

    /**
     * Looks for a {@code shop} cookie value for the active backend.
     *
     * @return a value of {@code shop} cookie or {@code null} if it wasn't found
     */
    @Nullable
    public String getShopCookie() {
        final String shopRootUrl = new StringBuilder("https://")
                .append(BackendRegistry.getActiveBackend().getHost()).toString();
        // Cookies are looked up for the https root of the active backend's host.
        final String shopUrl = shopRootUrl;
        String cookieStr = webCookieManager.getCookie(shopUrl);
        if (cookieStr == null) {
            return null;
        }
        String[] cookies = cookieStr.split(";");

        for (String cookie : cookies) {
            // Only the first "=" separates name and value; entries without "=" are skipped.
            String[] parts = cookie.split("=", 2);
            if (parts.length < 2) {
                continue;
            }

            String name = parts[0].trim();
            String value = parts[1];

            // The match is exact after trimming the name, since cookies after the first in the
            // string usually start with a space.
            if ("shop".equals(name)) {
                return value;
            }
        }

        return null;
    }

    /**
     * Removes all cookies from webkit cookie manager.
     */
    public void clearAllCookies() {
        LogCat.v("TickeosCookieManager", "deleteAllCookies");
        // The deletion runs asynchronously; its result is read but not used.
        webCookieManager.removeAllCookies(new ValueCallback() {
                                              @Override
                                              public void onReceiveValue(Object value) {
                                                  Boolean deleteResult = (Boolean) value;
                                              }
                                          }

        );
        // Flushed so that the removal is written to persistent storage.
        webCookieManager.flush();
    }
}
