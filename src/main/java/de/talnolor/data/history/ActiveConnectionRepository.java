/*
 * Repository view limited to ROLE_ACTIVE connections that keeps one active connection at a time.
 * Putting a different connection first wipes the current one. Deletions become final at once, so
 * there is nothing to restore. Favorite marks and bulk adds are ignored.
 */
package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.Connection;
import de.talnolor.data.history.ConnectionHistoryRepository.ConnectionData;

import java.util.List;

public class ActiveConnectionRepository extends RoleAwareConnectionHistoryRepository {

    public ActiveConnectionRepository() {
        super(ConnectionHistoryItem.ROLE_ACTIVE);
    }

    @Override
    public void restoreDeletedItem() {
        // nothing to do
    }

    @Override
    public void deleteAll() {
        super.deleteAll();
        // Finalizing right away makes the delete permanent, which is why restoreDeletedItem has
        // nothing to do.
        finallyRemoveDeletedItem();
    }

    @Override
    public void addItems(@NonNull List<Connection> connections) {
        // noop for active connection storage
    }

    @Override
    public boolean markAsFavorite(@Nullable Connection data, boolean isFavorite) {
        // noop for active connection storage
        return false;
    }

    /**
     * Returns the first role-filtered item, or null when no connection is active.
     */
    public HistoryItem<Connection> getItem() {
        List<HistoryItem<Connection>> items = getItems();
        if (items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    @Override
    public void delete(@Nullable Connection connection) {
        HistoryItem<Connection> item = getItem(connection);
        if (item != null) {
            // Deleting the matching connection clears the whole store, since it holds at most the
            // one active item.
            deleteAll();
        }
    }

    @Override
    public boolean put(ConnectionData connectionData) {
        if (getItems().size() > 0) {
            HistoryItem<Connection> item = getItem(connectionData.getConnection());
            // A connection not already stored replaces the current active one; putting the same
            // connection again skips the clearing.
            if (item == null) {
                deleteAll();
            }
        }
        return super.put(connectionData);
    }
}
