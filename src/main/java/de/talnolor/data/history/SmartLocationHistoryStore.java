package de.talnolor.data.history;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.talnolor.AppConstants;
import app.talnolor.KeyValueStore;
import de.talnolor.data.Location;

/**
 * Keeps the location history: each smart location under its history key in the store "locationhistory"
 * as lines "name=value" (the location, the alias, icon and quick-access time, the associated and
 * preferred locations), its favourite flag and last use in the store "locationhistory_data".
 * Writes run on the history storage thread.
 */
public class SmartLocationHistoryStore implements HistoryStore<SmartLocation> {

    private static final String LOCATIONS = "locationhistory";
    private static final String DATA = "locationhistory_data";

    @Override
    public Iterable<String> getKeys() {
        return AppConstants.getStore(LOCATIONS).keys();
    }

    @Nullable
    @Override
    public HistoryItem<SmartLocation> loadItem(@NonNull String key) {
        SmartLocation smartLocation = parse(AppConstants.getStore(LOCATIONS).get(key));
        if (smartLocation == null) {
            return null;
        }
        KeyValueStore dataStore = AppConstants.getStore(DATA);
        long timestamp = 0;
        try {
            String stored = dataStore.get(key + "TIMESTAMP");
            if (stored != null) {
                timestamp = Long.parseLong(stored);
            }
        } catch (NumberFormatException ignored) {
            // an unreadable time counts as the oldest
        }
        return new MutableHistoryItem<>(key, smartLocation)
                .setMruTimestamp(timestamp)
                .setFavorite("1".equals(dataStore.get(key + "ISFAVORITE")));
    }

    @Override
    public void storeItem(@NonNull final HistoryItem<SmartLocation> item) {
        HistoryStorageThread.storeHistory(() -> saveItem(item));
    }

    /**
     * Writes the item at once, on the calling thread.
     */
    public void saveItem(@NonNull HistoryItem<SmartLocation> item) {
        AppConstants.getStore(LOCATIONS).put(item.getKey(), format(item.getData()));
        KeyValueStore dataStore = AppConstants.getStore(DATA);
        dataStore.put(item.getKey() + "TIMESTAMP", String.valueOf(item.getMruTimestamp()));
        dataStore.put(item.getKey() + "ISFAVORITE", item.isFavorite() ? "1" : "0");
    }

    @Override
    public void deleteItem(@NonNull final String key) {
        HistoryStorageThread.storeHistory(() -> {
            AppConstants.getStore(LOCATIONS).remove(key);
            KeyValueStore dataStore = AppConstants.getStore(DATA);
            dataStore.remove(key + "TIMESTAMP");
            dataStore.remove(key + "ISFAVORITE");
        });
    }

    @Override
    public void clear() {
        // Cleared at once, so a reload right after finds nothing, and again on the history storage
        // thread, after any store or delete still queued there.
        Runnable clear = () -> {
            AppConstants.getStore(LOCATIONS).clear();
            AppConstants.getStore(DATA).clear();
        };
        clear.run();
        HistoryStorageThread.storeHistory(clear);
    }

    @NonNull
    static String format(@NonNull SmartLocation smartLocation) {
        StringBuilder sb = new StringBuilder();
        sb.append("location=").append(smartLocation.getLocation().serialize()).append('\n');
        if (smartLocation.getAlias() != null) {
            sb.append("alias=").append(smartLocation.getAlias().replace('\n', ' ')).append('\n');
        }
        if (smartLocation.getIconKey() != null) {
            sb.append("iconKey=").append(smartLocation.getIconKey()).append('\n');
        }
        if (smartLocation.getQuickAccessTimestamp() != null) {
            sb.append("quickAccess=").append(smartLocation.getQuickAccessTimestamp()).append('\n');
        }
        Bitmap icon = smartLocation.getCustomIcon();
        if (icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            sb.append("customIcon=").append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)).append('\n');
        }
        for (Location location : smartLocation.getAssociated()) {
            sb.append("associated=").append(location.serialize()).append('\n');
        }
        for (Location location : smartLocation.getPreferredStations()) {
            sb.append("preferred=").append(location.serialize()).append('\n');
        }
        return sb.toString();
    }

    @Nullable
    static SmartLocation parse(@Nullable String text) {
        if (text == null) {
            return null;
        }
        Location location = null;
        String alias = null;
        String iconKey = null;
        Long quickAccess = null;
        Bitmap customIcon = null;
        List<Location> associated = new ArrayList<>();
        List<Location> preferred = new ArrayList<>();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = line.substring(0, eq);
            String value = line.substring(eq + 1);
            switch (name) {
                case "location":
                    location = Location.deserialize(value);
                    break;
                case "alias":
                    alias = value;
                    break;
                case "iconKey":
                    iconKey = value;
                    break;
                case "quickAccess":
                    try {
                        quickAccess = Long.parseLong(value);
                    } catch (NumberFormatException ignored) {
                        // not in quick access
                    }
                    break;
                case "customIcon":
                    byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
                    customIcon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    break;
                case "associated":
                case "preferred":
                    Location other = Location.deserialize(value);
                    if (other != null) {
                        ("associated".equals(name) ? associated : preferred).add(other);
                    }
                    break;
                default:
                    break;
            }
        }
        return location == null ? null : new SmartLocation(location, alias, iconKey, customIcon, quickAccess, associated, preferred);
    }
}
