/*
 * Wraps the config properties in typed getters that read a key with a default and turn string
 * values into enum constants, small int codes or flags. Each constructor call replaces the static
 * instance, so the config built last is the one other code reads through instance. Most readers
 * treat unknown strings as their default; getNavigationMode throws instead, and the tariff enum
 * readers log the bad value before falling back.
 */
package de.talnolor.app;

import android.util.Log;

import androidx.annotation.NonNull;

import app.talnolor.AppConfig;
import app.talnolor.ConfigProperties;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.RequestParams;
import app.talnolor.StationBoardQuery;

import de.talnolor.proguard.Keep;
import de.talnolor.proguard.KeepFields;

/**
 * Typed access to the app's configuration values.
 */
public class MainConfig extends AppConfig {

    /**
     * Null until the first config is built, then replaced by every later constructor call.
     */
    public static MainConfig instance;

    /**
     * The config built last.
     */
    public static MainConfig getInstance() {
        return instance;
    }

    public MainConfig(ConfigProperties configProperties) {
        super(configProperties);
        instance = this;
    }

    // Always throws on this class
    public boolean requireOverride() {
        throw null;
    }

    /**
     * Codes: UNDER gives 1, ABOVE gives 2, and DISABLE or any unknown value gives 3.
     */
    public final int getConnectionRequestDropDown() {
        String val = getString("CONNECTION_REQUEST_DROP_DOWN", "DISABLE");
        switch (val) {
            case "UNDER":
                return 1;
            case "ABOVE":
                return 2;
            case "DISABLE":
            default:
                return 3;
        }
    }

    @NonNull
    public final SearchMethod getSearchMethod() {
        // Unknown values count as ONLINE, so a misspelt OFFLINE or HYBRID quietly turns offline
        // search off.
        String searchMethod = getString("SEARCH_METHOD", "ONLINE");
        switch (searchMethod) {
            case "OFFLINE":
                return SearchMethod.OFFLINE;
            case "HYBRID":
                return SearchMethod.HYBRID;
            case "ONLINE":
            default:
                return SearchMethod.ONLINE;
        }
    }

    public final DelayedTimeFormat getDelayedTimeFormat() {
        // An unknown format falls back to SCHEDULED_DELAY, the same as the default.
        String format = this.getString("DELAYED_TIME_FORMAT", "SCHEDULED_DELAY");
        switch (format) {
            case "SCHEDULED_DELAY":
                return DelayedTimeFormat.SCHEDULED_DELAY;
            case "SCHEDULED_REAL":
                return DelayedTimeFormat.SCHEDULED_REAL;
            case "REAL_ICON":
                return DelayedTimeFormat.REAL_ICON;
            default:
                return DelayedTimeFormat.SCHEDULED_DELAY;
        }
    }

    public final boolean isStationTableRequestOptionsDisabled() {
        return getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false);
    }

    public final int getConnectionGroupMode() {
        // Only TABBED_GROUPS gives 2; an unset or any other value gives 1.
        return "TABBED_GROUPS".equals(getString("CONNECTION_GROUP_MODE", "")) ? 2 : 1;
    }

    public final int getTakeMeThereBarPosition() {
        // Same codes as getConnectionRequestDropDown: UNDER 1, ABOVE 2, INVISIBLE or unknown 3.
        String snapPosition = getString("TAKEMETHERE_BAR_POSITION", "INVISIBLE");
        switch (snapPosition) {
            case "UNDER":
                return 1;
            case "ABOVE":
                return 2;
            case "INVISIBLE":
            default:
                return 3;
        }
    }

    /**
     * The values that configured URLs take in place of their placeholders (see UrlTemplates): "LANG" is the
     * language the app is shown in.
     */
    public final java.util.Map<String, String> getUrlParameters() {
        // The map is immutable and holds one entry, built anew on each call, so it follows the
        // current default locale.
        return java.util.Collections.singletonMap("LANG", java.util.Locale.getDefault().getLanguage());
    }

    public final boolean isTakeMeThereEnabled() {
        return getBoolean("TAKEMETHERE_ENABLED", false);
    }

    /**
     * Where take-me-there shows its items: 1 = in the history list (HISTORY, the default), 2 = as the
     * bar of the connection request screen (REQUEST).
     */
    public final int getTakeMeThereMode() {
        return "REQUEST".equals(getString("TAKEMETHERE_MODE", "HISTORY")) ? 2 : 1;
    }

    /**
     * Which sections show no height profile (ProductLineView): 1 = bike sections (HEIGHT_PROFILE_MODE NO_BIKE),
     * 2 = walk sections (NO_WALK), 0 = both show one (ALL, the default).
     */
    public final int getHeightProfileMode() {
        String mode = getString("HEIGHT_PROFILE_MODE", "ALL");
        // For example, "NO_WALK" gives 2, and any unknown value gives 0.
        return "NO_BIKE".equals(mode) ? 1 : "NO_WALK".equals(mode) ? 2 : 0;
    }

    public final int getNavigationMode() {
        // Unlike the other readers, any value other than BACKGROUND (2) or OFF (1) throws a
        // RuntimeException.
        String navMode = getString("NAVIGATION_MODE", "OFF");
        switch (navMode) {
            case "BACKGROUND":
                return 2;
            case "OFF":
                return 1;
            default:
                throw new RuntimeException("Illegal config value for NAVIGATION_ENABLED: " + getString("NAVIGATION_MODE", null));
        }
    }

    @NonNull
    public final TariffListMode getTariffListMode(String key, TariffListMode defaultMode) {
        try {
            // valueOf is case-sensitive, so "grouped" throws, is logged and yields defaultMode;
            // defaultMode must not be null because its name is read for the default.
            return TariffListMode.valueOf(getString(key, defaultMode.name()));
        } catch (IllegalArgumentException e) {
            Log.e("Config", "Illegal value for " + key, e);
            return defaultMode;
        }
    }

    public final TariffLayoutMode getTariffLayoutMode() {
        try {
            // Catches every Exception rather than only IllegalArgumentException, so any failure
            // falls back to DEFAULT.
            return TariffLayoutMode.valueOf(getString("TARIFF_LAYOUT_MODE", "DEFAULT"));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for TARIFF_LAYOUT_MODE", e);
            return TariffLayoutMode.DEFAULT;
        }
    }

    public final TariffRefreshMode getTariffRefreshMode() {
        try {
            // There is no default here: a missing key passes null to valueOf, which throws
            // NullPointerException; it is caught and gives OFF.
            return TariffRefreshMode.valueOf(get("TARIFF_REFRESH_MODE"));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for TARIFF_REFRESH_MODE", e);
            return TariffRefreshMode.OFF;
        }
    }

    public final boolean isHideStopsWithNoTimes() {
        return getBoolean("HIDE_STOPS_WITH_NO_TIMES", false);
    }

    public final boolean isJourneyPushEnabled(int pushMode) {
        // Needs bit 4 in ENABLE_PUSH and an exact match between JOURNEY_PUSH_MODE and pushMode for
        // 1 or 2. For example, ENABLE_PUSH 5 with JOURNEY_PUSH_MODE 2 gives true for pushMode 2
        // and false for pushMode 1.
        int jPushMode = getInt("JOURNEY_PUSH_MODE", 0);
        return isPushFlagEnabled(4)
                && ((jPushMode == 1 && pushMode == 1) || (jPushMode == 2 && pushMode == 2));
    }

    public final boolean isPushFlagEnabled(int pushMode) {
        // A bitmask test: pushMode 4 with ENABLE_PUSH 6 gives 4 & 6 = 4, so true; with ENABLE_PUSH
        // 3 it gives 0, so false.
        int tmpPushMode = getInt("ENABLE_PUSH", 0);

        return (pushMode & tmpPushMode) != 0;
    }

    public final boolean isMultiStationTableEnabled() {
        return getBoolean("MULTI_STATIONTABLE_ENABLED", false);
    }

    public final boolean shouldShowProductsDescription(RequestParams requestParams) {
        // Request types other than these two always give false.
        if (requestParams instanceof ConnectionRequestParams) {
            return getBoolean("ALWAYS_SHOW_CONNECTION_PRODUCTS_DESCRIPTION", false);
        } else if (requestParams instanceof StationBoardQuery) {
            return getBoolean("ALWAYS_SHOW_STATIONTABLE_PRODUCTS_DESCRIPTION", false);
        }
        return false;
    }

    public final boolean isPushEnabled() {
        // True if any push bit is set or line push is enabled on its own.
        return getInt("ENABLE_PUSH", 0) != 0 || getBoolean("ENABLE_LINE_PUSH", false);
    }

    public final boolean isPushShowEmptyGroups() {
        return getBoolean("PUSH_SHOW_EMPTY_GROUPS", true);
    }

    public enum DelayedTimeFormat {
        SCHEDULED_DELAY, SCHEDULED_REAL, REAL_ICON
    }

    public enum SearchMethod {
        ONLINE, OFFLINE, HYBRID
    }

    @Keep
    public enum TariffListMode {
        OFF,
        UNGROUPED,
        GROUPED,
        EXPANDABLE,
        AUTO_EXPAND_FIRST
    }

    @Keep
    public enum OverviewSortLayoutMode {
        MENU, BUTTONS
    }

    // possible modes from getTariffLayoutMode
    @Keep
    public enum TariffLayoutMode {
        DEFAULT, SIMPLE
    }

    // possible modes from getTariffRefreshMode
    @KeepFields
    public enum TariffRefreshMode {
        OFF, CON_DETAILS, TARIFF_SCREEN;
    }

    public enum AutoStartMode {
        MANUAL_ONLY, ANY_INPUT, AUTOMATIC_START
    }

    @KeepFields
    public enum RequestInitCurrentPosMode {
        OFF, APP_START, ON_DEMAND
    }

    public final boolean isTripSearchCallPrevented() {
        return getBoolean("PREVENT_TRIPSEARCH_CALL", false);
    }

    public final boolean isPullToRefreshEnabled() {
        String mode = getString("REFRESH_MODE", "");
        // HYBRID_REFRESH turns on both pull-to-refresh and the button; an unset REFRESH_MODE turns
        // on neither.
        return mode.equals("PULL_TO_REFRESH_ONLY") || mode.equals("HYBRID_REFRESH");
    }

    public final boolean isButtonRefreshEnabled() {
        String mode = getString("REFRESH_MODE", "");
        return mode.equals("HYBRID_REFRESH") || mode.equals("BUTTON_REFRESH_ONLY");
    }

    public final boolean isNotOnline() {
        // HYBRID counts as not online, the same as OFFLINE.
        return getSearchMethod() != SearchMethod.ONLINE;
    }

    @Override
    public final int getMaxVias() {
        // Defaults to two vias; resolveLocationsWithDialog only checks that this is above zero.
        return getInt("MAX_VIAS", 2);
    }

    @Override
    public final int getMaxAntiVias() {
        return getInt("MAX_ANTI_VIAS", 0);
    }

    public final boolean isDetailsRemindersEnabled() {
        return getBoolean("DETAILS_REMINDERS_ENABLED", false);
    }

}
