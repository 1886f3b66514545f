/*
 * Keeps a process-wide map from map provider server prefix to offline support data and turns an
 * entry into a tile folder path. The map is loaded from the "offlinepaths" JSON entry of the
 * "offlinesettings" store.
 */
package app.talnolor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import de.talnolor.maps.pojo.OfflineSupport;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public final class OfflineMapRegistry {
    public static OfflineMapRegistry instance;
    public Map<String, OfflineSupport> supportedMaps = new HashMap<>();

    /**
     * Created on first call and shared afterwards.
     */
    public static OfflineMapRegistry getInstance() {
        if (instance == null) {
            instance = new OfflineMapRegistry();
        }
        return instance;
    }

    public String getTilePath(@NonNull Context context, @NonNull String mapProviderServerPrefix) {
        OfflineSupport offlineSupport = supportedMaps.get(mapProviderServerPrefix);
        // No entry, or an empty base package, means no offline tiles, so null is returned.
        if (offlineSupport == null || TextUtils.isEmpty(offlineSupport.getBasePackage())) {
            return null;
        }
        // For example, base package "a" gives the "tiles" external files directory, a separator,
        // then "a".
        return context.getExternalFilesDir("tiles") + File.separator + offlineSupport.getBasePackage();
    }

    public void loadSettings() {
        // Any failure while reading or parsing is ignored, and the previous map stays.
        try {
            KeyValueStore offlineSettings = AppConstants.getStore("offlinesettings");
            // A missing or empty entry leaves the current map unchanged.
            if (offlineSettings.contains("offlinepaths")) {
                String offlinePaths = offlineSettings.get("offlinepaths");

                if (!TextUtils.isEmpty(offlinePaths)) {
                    Type type = new OfflineMapsTypeToken().getType();
                    Gson gson = new Gson();
                    Object parsed;
                    if (offlinePaths == null) {
                        parsed = null;
                    } else {
                        // Parsed as Map<String, OfflineSupport> through the type token, and the
                        // result replaces the whole map.
                        parsed = gson.fromJson(offlinePaths, type);
                    }
                    supportedMaps = (Map) parsed;
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
