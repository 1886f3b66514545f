/*
 * Backs the connection history with two storages: a favorites store for items with ROLE_SAVED_TRIP
 * and the shared active-connection store for the ROLE_ACTIVE item. Roles are not saved as such. On
 * load they are rebuilt from which storage holds the key, and on save each storage either writes
 * or deletes the entry according to the item's roles.
 */
package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.Connection;
import app.talnolor.ConnectionStorage;

import java.util.HashSet;
import java.util.Set;

class ConnectionHistoryStore implements HistoryStore<Connection> {
    public final ConnectionStorage favoriteStorage;
    public final ActiveConnectionStorage activeStorage;

    public ConnectionHistoryStore() {
        favoriteStorage = new ConnectionStorage("favorite_connections");
        // Uses the singleton, so the active key stays the same as in every other user of that
        // storage.
        activeStorage = ActiveConnectionStorage.getInstance();
    }

    @Override
    public void clear() {
        favoriteStorage.clear();
        activeStorage.clear();
    }

    @Override
    public void deleteItem(@NonNull String key) {
        favoriteStorage.deleteConnection(key);
        // The active store ignores any key other than its current active one, so this only removes
        // the entry when the key is the active connection.
        activeStorage.deleteConnection(key);
    }

    @Override
    public Iterable<String> getKeys() {
        // A set union, so a connection that is both saved and active yields one key.
        Set<String> keys = new HashSet<>(favoriteStorage.getConnectionKeys());
        keys.addAll(activeStorage.getConnectionKeys());
        return keys;
    }

    @Nullable
    @Override
    public ConnectionHistoryItem loadItem(@NonNull String key) {
        ConnectionStorage.ConnectionData favoriteData = favoriteStorage.loadConnectionData(key);
        ConnectionStorage.ConnectionData activeData = activeStorage.loadConnectionData(key);
        if (favoriteData == null && activeData == null) {
            return null;
        }

        // Roles come from which storages hold the key. Example: present in both gives 3, only in
        // the active store gives 1.
        int roles = 0;
        if (favoriteData != null) {
            roles |= ConnectionHistoryItem.ROLE_SAVED_TRIP;
        }
        if (activeData != null) {
            roles |= ConnectionHistoryItem.ROLE_ACTIVE;
        }

        if (favoriteData == null) {
            // fall back to the active entry
            favoriteData = activeData;
        }

        // When both entries exist, the data and the request timestamp come from the favorite
        // entry.
        MutableConnectionHistoryItem item = new MutableConnectionHistoryItem(favoriteData.data, key);
        item.requestTimestamp = favoriteData.timestamp;
        item.roles |= roles;
        return item;
    }

    @Override
    public void storeItem(@NonNull HistoryItem<Connection> item) {
        // Items of other kinds are not persisted.
        if (!(item instanceof ConnectionHistoryItem)) {
            return;
        }

        ConnectionHistoryItem connectionHistoryItem = (ConnectionHistoryItem) item;
        ConnectionStorage.ConnectionData connectionData =
                new ConnectionStorage.ConnectionData(
                        connectionHistoryItem.getKey(),
                        connectionHistoryItem.getData(),
                        connectionHistoryItem.getRequestTimestamp(),
                        null
                );

        // Each role is written or removed on its own, so dropping ROLE_SAVED_TRIP deletes the
        // favorite copy while the active one stays.
        if (connectionHistoryItem.hasRoles(ConnectionHistoryItem.ROLE_SAVED_TRIP)) {
            favoriteStorage.saveConnection(connectionData);
        } else {
            favoriteStorage.deleteConnection(connectionHistoryItem.getKey());
        }

        if (connectionHistoryItem.hasRoles(ConnectionHistoryItem.ROLE_ACTIVE)) {
            // Saving to the active store replaces whichever connection was active before.
            activeStorage.saveConnection(connectionData);
        } else {
            activeStorage.deleteConnection(connectionHistoryItem.getKey());
        }
    }
}
