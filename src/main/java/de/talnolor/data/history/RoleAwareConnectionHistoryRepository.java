/*
 * Shows the shared connection history filtered to items whose role bits include this view's roles,
 * ordered by ConnectionHistoryComparator. Deleting only strips this view's roles from the shared
 * items. Putting merges the roles into the stored item while holding a lock on the shared
 * repository.
 */
package de.talnolor.data.history;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.CalendarDate;
import app.talnolor.Connection;

class RoleAwareConnectionHistoryRepository extends FilteredHistoryRepository<Connection> {

    /**
     * Role bitmask that an item needs in order to appear in this view, and that this view adds or
     * removes.
     */
    public final int roles;

    public RoleAwareConnectionHistoryRepository(final int roles) {
        super(History.getConnectionHistoryRepository(), new Filter<Connection>() {
            @Override
            public boolean isAccepted(@NonNull HistoryItem<Connection> item) {
                // Only ConnectionHistoryItem instances are tested; other item types are always
                // rejected.
                return (item instanceof ConnectionHistoryItem) &&
                        ((ConnectionHistoryItem) item).hasRoles(roles);
            }
        }, new ConnectionHistoryComparator());

        this.roles = roles;
    }

    @Override
    public void deleteAll() {
        // Each item loses only this view's roles and stays in the shared repository for other
        // roles.
        for (HistoryItem<Connection> item : getItems()) {
            History.getConnectionHistoryRepository().removeRoles(item.getData(), roles);
        }
    }

    @Override
    public void delete(@Nullable Connection data) {
        History.getConnectionHistoryRepository().removeRoles(data, roles);
    }

    @Override
    public boolean put(@Nullable Connection data) {
        // Null returns false; otherwise the connection is wrapped with no request and the current
        // date as its request time.
        return data != null && put(new ConnectionHistoryRepository.ConnectionData(null, data, new CalendarDate()));
    }

    public boolean put(ConnectionHistoryRepository.ConnectionData connectionData) {
        PersistedHistoryRepository repository = History.getConnectionHistoryRepository();
        int roles = this.roles;

        boolean result;
        //noinspection SynchronizationOnLocalVariableOrMethodParameter
        synchronized (repository) {
            // Locking the repository makes the read, merge and write one step against other code
            // that locks the same object; the cast requires stored items to be
            // MutableConnectionHistoryItem.
            MutableConnectionHistoryItem item = (MutableConnectionHistoryItem) repository.getItem(connectionData.getConnection());
            MutableConnectionHistoryItem mutableItem;
            // keep the stored request if the new one is older
            if (item != null && item.getRequestTimestamp() != null && connectionData.getTime() != null &&
                    connectionData.getTime().getTimeInMillis() < item.getRequestTimestamp().getTimeInMillis()) {
                // The stored connection is reused and the new connection, request and time are
                // dropped, e.g. a put timed 10:00 against a stored 10:05 request.
                mutableItem = ConnectionHistoryRepository.toMutableItem(item.getData(), item);
            } else {
                mutableItem = ConnectionHistoryRepository.toMutableItem(connectionData.getConnection(), item);
                mutableItem.requestTimestamp = connectionData.getTime();
                mutableItem.request = connectionData.getRequest();
            }

            // OR adds roles without clearing others: a stored 0b01 merged with roles 0b10 gives
            // 0b11.
            mutableItem.roles |= roles;
            result = repository.putItemIfAccepted(mutableItem);
        }
        return result;
    }

}
