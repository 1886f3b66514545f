/*
 * Wraps the app's config properties with an Android Context so that settings can be read as typed
 * values, URLs can be resolved, and the request-option map can be built from raw JSON resources.
 * getRequestOptions parses the base resource once, merges in resources named after each build
 * flavor and after all flavors joined, then caches the result for later calls. The static instance
 * and SettingsStore give code without a reference access to the same config, and both read
 * instance, so it must be assigned before either is used.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public final class AppMainConfig extends MainConfig {

    /**
     * Shared config read by getInstance and SettingsStore; it keeps a Context in a static field,
     * which is the lint warning suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppMainConfig instance;
    public final Context context;

    /**
     * Reads settings of the app's current config.
     */
    public static final class SettingsStore {
        private SettingsStore() {
        }

        public static boolean getBoolean(String key, boolean defaultValue) {
            // Delegates to the static instance, so this throws a NullPointerException if called
            // before instance is assigned.
            return instance.getBoolean(key, defaultValue);
        }
    }

    public AppMainConfig(@NonNull Context context, ConfigProperties configProperties) {
        super(configProperties);
        this.context = context;
        // Null means the option map is not built yet; getRequestOptions fills it on its first
        // call.
        this.cachedRequestOptions = null;
    }

    /**
     * The config of the running app.
     */
    public static AppMainConfig getInstance() {
        return instance;
    }

    /**
     * Whether screens offer a refresh button in their menu (config key REFRESH_MODE).
     */
    public final boolean isRefreshEnabled() {
        return isButtonRefreshEnabled();
    }

    /**
     * Whether journeys with operator stops may not be refreshed (config key JOURNEY_REFRESH_RESTRICTED).
     */
    public final boolean isRefreshRestricted() {
        return getBoolean("JOURNEY_REFRESH_RESTRICTED", false);
    }

    /**
     * Same result as isRefreshEnabled: both read the button refresh flag.
     */
    public final boolean isRefreshMenuEnabled() {
        return isButtonRefreshEnabled();
    }

    /**
     * Whether lists refresh on the pull-down gesture (config key REFRESH_MODE).
     */
    public final boolean isSwipeRefreshEnabled() {
        return isPullToRefreshEnabled();
    }

    public final int getProfileHeightMode() {
        String mode = getPropertyOrDefault("PROFILE_HEIGHT_MODE", "");
        // Throws a NullPointerException here if the lookup gave null, before any comparison.
        mode.getClass();
        // Maps the property to a code: "BIKE" gives 2, "WALK" gives 1, and any other value,
        // including the default "", gives 3.
        return !mode.equals("BIKE") ? !mode.equals("WALK") ? 3 : 1 : 2;
    }

    /**
     * Reads numbered pairs TICKETING_WEB_PROVIDER_KEY_n and _URL_n from n = 0 and stops at the
     * first index where either is missing or empty, so a gap ends the list: with pairs 0, 1 and 3
     * set, only 0 and 1 are read. A repeated key keeps the later URL.
     */
    public final HashMap getTicketingProviders() {
        HashMap<String, String> hashMap = new HashMap<>();
        String key = getProperty("TICKETING_WEB_PROVIDER_KEY_0");
        String url = getProperty("TICKETING_WEB_PROVIDER_URL_0");
        int i = 0;
        while (key != null && !key.isEmpty() && url != null && !url.isEmpty()) {
            hashMap.put(key, url);
            i++;
            key = getProperty("TICKETING_WEB_PROVIDER_KEY_" + i);
            url = getProperty("TICKETING_WEB_PROVIDER_URL_" + i);
        }
        // Each URL is passed through UrlResolver; putting a value for a key that already exists
        // does not change the map's structure, so this iteration is not disturbed.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            hashMap.put(entry.getKey(), UrlResolver.resolveUrl(this.context, entry.getValue()));
        }
        return hashMap;
    }

    public final String getWhatsNewUrl() {
        String url = getProperty("WHATS_NEW_URL");
        String appVersionName = AppUtils.getAppVersionName(false);
        // Fills the <VERSION_NAME> placeholder with the app version; if the URL or the version
        // name is empty, the raw URL (null when unset) is returned unresolved.
        return (TextUtils.isEmpty(url) || TextUtils.isEmpty(appVersionName)) ? url : UrlResolver.resolveUrl(this.context, url.replace("<VERSION_NAME>", appVersionName));
    }

    public final void appendFlavorOptions(RequestOptionMap requestOptionMap, String str, String str2) {
        // Builds the full resource name as base name, "_" and suffix; getIdentifier gives 0 when
        // no such resource exists, parseRequestOptions then returns null and nothing is merged.
        RequestOptionMap parseRequestOptions = parseRequestOptions(getResources().getIdentifier(str + "_" + str2, null, null));
        if (parseRequestOptions != null) {
            requestOptionMap.putAll(parseRequestOptions);
        }
    }

    @Nullable
    public final RequestOptionMap parseRequestOptions(@RawRes int i) {
        // Resource id 0 stands for no resource.
        if (i == 0) {
            return null;
        }
        try {
            // The reader is closed by try-with-resources; the registered deserializer turns the
            // JSON into a RequestOptionMap.
            try (Reader reader = new InputStreamReader(getResources().openRawResource(i))) {
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(RequestOptionMap.class, new RequestOptionMapDeserializer());
                return builder.create().fromJson(reader, RequestOptionMap.class);
            }
        } catch (IOException | JsonParseException e) {
            // Unreadable or malformed JSON is logged and treated like a missing resource.
            Log.e("RequestOptions", "could not parse available options", e);
            return null;
        }
    }

    @NonNull
    public final Resources getResources() {
        Context context = this.context;
        // The field is final and set only in the constructor, so this is reached only when null
        // was passed there.
        if (context == null) {
            throw new IllegalStateException("Context must be set for accessing Resources");
        }
        return context.getResources();
    }

    @Override
    @NonNull
    public final RequestOptionMap getRequestOptions() {
        // Built once; later calls return the cached map without reading resources again.
        if (this.cachedRequestOptions == null) {
            RequestOptionMap parseRequestOptions = parseRequestOptions(R.raw.haf_connection_options);
            // If the base resource cannot be parsed, an empty map is cached and no flavor
            // resources are read.
            if (parseRequestOptions == null) {
                parseRequestOptions = new RequestOptionMap();
            } else {
                String resourceName = getResources().getResourceName(R.raw.haf_connection_options);
                String[] flavors = AppUtils.getFlavors();
                // Merges each flavor's resource in flavor order, then for two or more flavors one
                // named after all of them joined by "_": flavors a and b read base_a, base_b, then
                // base_a_b.
                for (String str : flavors) {
                    appendFlavorOptions(parseRequestOptions, resourceName, str);
                }
                if (flavors.length > 1) {
                    appendFlavorOptions(parseRequestOptions, resourceName, TextUtils.join("_", flavors));
                }
                parseRequestOptions.optimize();
            }
            this.cachedRequestOptions = parseRequestOptions;
        }
        return this.cachedRequestOptions;
    }

    @Override
    public final boolean requireOverride() {
        // With "AUTO" the result follows the device's 24-hour setting; otherwise it is the negated
        // boolean property, which gives true when the property is absent.
        if (getPropertyOrDefault("12_HOURS_TIME", "").equals("AUTO")) {
            return DateFormat.is24HourFormat(this.context);
        }
        return !getBooleanProperty("12_HOURS_TIME", false);
    }
}
