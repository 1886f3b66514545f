/*
 * Process-wide storage named "active_connections" that tracks a single active key. Saving replaces
 * the entry that was active before. Deleting works only for that key, so any other id gets false.
 */
package de.talnolor.data.history;

import app.talnolor.ConnectionStorage;

import java.util.List;

class ActiveConnectionStorage extends ConnectionStorage {
    public static ActiveConnectionStorage instance;

    public String mActiveKey;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static ActiveConnectionStorage getInstance() {
        if (instance == null) {
            instance = new ActiveConnectionStorage();
        }
        return instance;
    }

    public ActiveConnectionStorage() {
        super("active_connections");

        List<String> keys = getConnectionKeys();
        // Adopts the first persisted key as active, so the active entry is known again after a
        // restart.
        if (keys.size() > 0) {
            mActiveKey = keys.get(0);
        }
    }

    @Override
    public boolean deleteConnection(String id) {
        if (mActiveKey == null || !mActiveKey.equals(id)) {
            return false;
        }

        boolean result = super.deleteConnection(id);
        if (result) {
            mActiveKey = null;
        }
        return result;
    }

    @Override
    public void saveConnection(ConnectionData connectionData) {
        if (mActiveKey != null) {
            deleteConnection(mActiveKey);
        }
        super.saveConnection(connectionData);
        // Recorded only after the save, so the next save knows which entry to replace.
        mActiveKey = connectionData.connectionId;
    }

}
