/*
 * Persists connections as serialized strings in a named KeyValueStore keyed by connection id. A
 * companion store named with a ".meta" suffix holds each connection's timestamp in milliseconds
 * under "<id>.timestamp" and its serialized request parameters under "<id>.requestParams". Every
 * meta access goes through getMetaStorage, which converts old minute-based timestamps once and
 * then writes a version key. Loading combines both stores into a ConnectionData, and a connection
 * string that fails to parse is removed from the main store.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStorage {
    public final String storageName;

    public ConnectionStorage(String name) {
        this.storageName = name;
    }

    public void clear() {
        // Clearing meta also drops the version key; the next meta access finds an empty store and
        // simply writes the key again.
        AppConstants.getStore(this.storageName).clear();
        getMetaStorage().clear();
    }

    public boolean deleteConnection(String connectionId) {
        KeyValueStore storage = AppConstants.getStore(this.storageName);
        boolean success = false;
        // Returns true only when the id existed and is absent after removal; its timestamp meta
        // entry is removed as well.
        if (storage.contains(connectionId)) {
            storage.remove(connectionId);
            storeTimestamp(connectionId, null);
            if (!storage.contains(connectionId)) {
                success = true;
            }
        }
        return success;
    }

    // migrates timestamps stored in minutes to milliseconds on first access
    public final KeyValueStore getMetaStorage() {
        KeyValueStore metaStorage = AppConstants.getStore(this.storageName + ".meta");
        // Runs once per store. For example, "1000" minutes becomes 60,000,000 ms, minus the
        // timezone offset at that instant. A non-integer value makes Integer.parseInt throw.
        if (!metaStorage.contains("metaStorageVersion")) {
            CalendarDate now = new CalendarDate();
            for (String key : metaStorage.keys()) {
                if (key.contains(".timestamp")) {
                    String timeStr = metaStorage.get(key);
                    if (timeStr != null) {
                        long timeMillis = 60000 * ((long) Integer.parseInt(timeStr));
                        metaStorage.put(key, String.valueOf(timeMillis - now.getTimezoneOffset(timeMillis)));
                    }
                }
            }
            metaStorage.put("metaStorageVersion", String.valueOf(2));
        }
        return metaStorage;
    }

    public List<String> getConnectionKeys() {
        List<String> keys = new ArrayList<>();

        for (String key : AppConstants.getStore(this.storageName).keys()) {
            // Null keys are skipped, so the list holds only usable ids.
            if (key != null) {
                keys.add(key);
            }
        }

        return keys;
    }

    public ConnectionData loadConnectionData(String connectionId) {
        KeyValueStore storage = AppConstants.getStore(this.storageName);
        if (!storage.contains(connectionId)) {
            return null;
        }
        // Request params are optional; without a stored entry they are passed on as null.
        String requestParamsJson = getMetaStorage().get(requestParamsKey(connectionId));
        ConnectionRequestParams requestParams = requestParamsJson != null ? RequestParams.parseRequestParams(ConnectionRequestParams.class, requestParamsJson) : null;
        try {
            return new ConnectionData(connectionId, GsonFactory.parseConnection(storage.get(connectionId)), getConnectionTimestamp(connectionId), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
            storage.remove(connectionId);
            return null;
        }
    }

    public CalendarDate getConnectionTimestamp(String connectionId) {
        CalendarDate timestamp;
        String timestampStr = getMetaStorage().get(timestampKey(connectionId));
        if (timestampStr != null) {
            timestamp = new CalendarDate();
            // The stored value is epoch milliseconds as written by storeTimestamp; a non-numeric
            // value makes Long.parseLong throw.
            timestamp.setTimeInMillis(Long.parseLong(timestampStr));
        } else {
            timestamp = null;
        }
        return timestamp;
    }

    public void saveConnection(ConnectionData connectionData) {
        // Writes the connection, then stores or removes its request params so no stale entry
        // survives, then stores or removes its timestamp.
        AppConstants.getStore(this.storageName).put(connectionData.connectionId, GsonFactory.serializeConnection(connectionData.data));
        String connectionId = connectionData.connectionId;
        ConnectionRequestParams requestParams = connectionData.requestParams;
        if (requestParams != null) {
            getMetaStorage().put(requestParamsKey(connectionId), requestParams.serialize(0));
        } else {
            getMetaStorage().remove(requestParamsKey(connectionId));
        }
        storeTimestamp(connectionData.connectionId, connectionData.timestamp);
    }

    public final void storeTimestamp(String id, CalendarDate timestamp) {
        // A null timestamp removes the meta entry rather than storing a placeholder.
        if (timestamp != null) {
            getMetaStorage().put(timestampKey(id), String.valueOf(timestamp.getTimeInMillis()));
        } else {
            getMetaStorage().remove(timestampKey(id));
        }
    }

    public static String requestParamsKey(String connectionId) {
        return connectionId + ".requestParams";
    }

    public static String timestampKey(String connectionId) {
        return connectionId + ".timestamp";
    }

    public static final class ConnectionData {
        @NonNull
        public final Connection data;

        @NonNull
        public final String connectionId;

        @Nullable
        public final CalendarDate timestamp;

        @Nullable
        public final ConnectionRequestParams requestParams;

        public ConnectionData(@NonNull String baseId, @NonNull Connection journey, @Nullable CalendarDate timestamp, @Nullable ConnectionRequestParams requestParams) {
            this.connectionId = baseId;
            this.data = journey;
            this.timestamp = timestamp;
            this.requestParams = requestParams;
        }
    }
}
