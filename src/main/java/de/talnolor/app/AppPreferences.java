package de.talnolor.app;

import androidx.annotation.Nullable;

import app.talnolor.AppConstants;
import app.talnolor.KeyValueStore;

/**
 * All mutable app preferences that should always be retrievable from every
 * position in a view.
 */
public final class AppPreferences {
    /**
     * Lazily created singleton; getInstance is not synchronized.
     */
    public static AppPreferences instance = null;
    public final KeyValueStore rmsSettings = AppConstants.getStore("rmsonoffmode");
    public final KeyValueStore appSettings = AppConstants.getStore("AppSettings");
    public final boolean persistSelectedGroup;

    public String selectedGroup;

    public AppPreferences() {
        // MainConfig.instance must already exist before the first instance is created.
        persistSelectedGroup = MainConfig.instance.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Checks if the app is in offline mode, using the configured search method
     * and, in hybrid mode, the stored preference from settings.
     *
     * @return true in offline mode
     */
    public boolean isOfflineMode() {
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
            return true;
        }
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.ONLINE) {
            return false;
        }

        String offline = rmsSettings.get("rmsonoffmode");
        // isNotOnline is always true once this line is reached in HYBRID mode, so that check never
        // changes the result.
        return offline != null && offline.equals("1") && MainConfig.instance.isNotOnline();
    }

    /**
     * Retrieves the stored state of submenu items. This is used in preference
     * fragments that display hierachies and where the top level entries can be
     * expanded and collapsed. The state will be restored when the parent item
     * gets expanded again. The state is initially there after the first
     * interaction, which requires that the client interprets 'not set' as
     * visible state.
     *
     * @param groupKey the preference key of the parent item
     * @return true if set and visible, false if set and hidden and null if not
     * set
     */
    @Nullable
    public Boolean getSubGroupVisible(String groupKey) {
        String visible = appSettings.get("subGroupVisible_" + groupKey);
        return visible == null ? null : visible.equals("1");
    }

    /**
     * Sets the state of submenu item visibility.
     *
     * @param groupKey the preference key of the parent item
     * @param visible  the state
     */
    public void setSubGroupVisible(String groupKey, boolean visible) {
        // Stored as "1" or "0"; getSubGroupVisible reads any other value as false.
        appSettings.put("subGroupVisible_" + groupKey, visible ? "1" : "0");
    }

    /**
     * Checks whether usage tracking is enabled. If not specified by settings,
     * the value will be taken from the app config.
     *
     * @return true if app usage should be tracked
     */
    public boolean isTrackingEnabled() {
        String tracking = appSettings.get("tracking");
        if (tracking == null) {
            return MainConfig.instance.getBoolean("TRACKING_ENABLED_DEFAULT", true);
        }
        // Any stored value other than "1" disables tracking.
        return "1".equals(tracking);
    }

    /**
     * Stores whether app usage is to be tracked; isTrackingEnabled reads it back.
     */
    public void setTrackingEnabled(boolean enabled) {
        appSettings.put("tracking", enabled ? "1" : "0");
    }

}
