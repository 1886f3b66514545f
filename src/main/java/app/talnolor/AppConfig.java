package app.talnolor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.request.options.model.RequestOptionMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the configuration table (ConfigProperties, read from the resource
 * haf_config_merge). A key that is missing gives the caller's default.
 */
public class AppConfig {

    /**
     * The app's configuration: the last one created (the app creates one at start).
     */
    public static AppConfig instance;

    public final ConfigProperties properties;

    /**
     * Request options parsed once by a subclass that can read them.
     */
    @Nullable
    public RequestOptionMap cachedRequestOptions;

    /**
     * Reads settings of the app's current config.
     */
    public static final class AppSettings {
        private AppSettings() {
        }

        public static boolean getBoolean(@NonNull String key, boolean defaultValue) {
            return instance.getBoolean(key, defaultValue);
        }

        public static int getInt(@NonNull String key, int defaultValue) {
            return instance.getInt(key, defaultValue);
        }

        public static int getInteger(@NonNull String key, int defaultValue) {
            return instance.getInt(key, defaultValue);
        }

        @Nullable
        public static String getString(@NonNull String key) {
            return instance.getString(key);
        }

        public static String[] getStringArray(@NonNull String key, @Nullable String defaultValue) {
            return instance.getStringArray(key, defaultValue);
        }

        /** Whether the departure board's request hides its options (MainConfig's setting). */
        public static boolean hideRequestOptions() {
            return de.talnolor.app.MainConfig.instance.isStationTableRequestOptionsDisabled();
        }

        /** Whether a board may be asked for any location, not just a station (MainConfig's setting). */
        public static boolean isMultiDepartureEnabled() {
            return de.talnolor.app.MainConfig.instance.isMultiStationTableEnabled();
        }
    }

    public AppConfig(ConfigProperties properties) {
        this.properties = properties;
        instance = this;
    }

    /**
     * Whether the key is set.
     */
    public boolean contains(@NonNull String key) {
        return properties.properties.containsKey(key);
    }

    /**
     * @return the value of the key, or null when it is not set
     */
    @Nullable
    public String getProperty(@NonNull String key) {
        return properties.getPropertyOrDefault(key, null);
    }

    @Nullable
    public String getPropertyOrDefault(@NonNull String key, @Nullable String defaultValue) {
        return properties.getPropertyOrDefault(key, defaultValue);
    }

    @Nullable
    public String get(@NonNull String key) {
        return getProperty(key);
    }

    @Nullable
    public String getString(@NonNull String key) {
        return getProperty(key);
    }

    @Nullable
    public String getString(@NonNull String key, @Nullable String defaultValue) {
        return getPropertyOrDefault(key, defaultValue);
    }

    /**
     * "true" and "1" are true, any other set value is false.
     */
    public boolean getBooleanProperty(@NonNull String key, boolean defaultValue) {
        String value = getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return getBooleanProperty(key, defaultValue);
    }

    public boolean getBoolValue(@NonNull String key, boolean defaultValue) {
        return getBooleanProperty(key, defaultValue);
    }

    public int getIntegerValue(@NonNull String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    @Nullable
    public String getValue(@NonNull String key) {
        return getProperty(key);
    }

    /**
     * A value that is not a number gives the default.
     */
    public int getInt(@NonNull String key, int defaultValue) {
        String value = getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The comma separated values of the key (or of the default), trimmed, without empty items.
     */
    @NonNull
    public String[] getStringList(@NonNull String key, @Nullable String defaultValue) {
        String value = getPropertyOrDefault(key, defaultValue);
        List<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String item : value.split(",")) {
                item = item.trim();
                if (!item.isEmpty()) {
                    items.add(item);
                }
            }
        }
        return items.toArray(new String[0]);
    }

    @NonNull
    public String[] getStringArray(@NonNull String key, @Nullable String defaultValue) {
        return getStringList(key, defaultValue);
    }

    /**
     * How many vias a connection request may have.
     */
    public int getMaxVias() {
        return getInt("MAX_VIAS", 2);
    }

    /**
     * How many stations a connection request may exclude.
     */
    public int getMaxAntiVias() {
        return getInt("MAX_ANTI_VIAS", 0);
    }

    /**
     * Whether departure boards show tabs (STATION_TABLE_TABS lists at least one).
     */
    public boolean hasStationTableTabs() {
        return getStringArray("STATION_TABLE_TABS", "").length > 0;
    }

    /**
     * The request options of the app; this base class has none.
     */
    @NonNull
    public RequestOptionMap getRequestOptions() {
        if (cachedRequestOptions == null) {
            cachedRequestOptions = new RequestOptionMap();
        }
        return cachedRequestOptions;
    }

    /**
     * The base configuration of the parser of option UI definitions (see OptionUiParser), to which
     * the parser adds its own rules.
     */
    @NonNull
    public com.google.gson.GsonBuilder getOptionUiParserConfig() {
        return new com.google.gson.GsonBuilder();
    }
}
