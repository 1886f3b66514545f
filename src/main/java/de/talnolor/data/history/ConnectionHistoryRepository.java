/*
 * Persisted history of connections whose items carry roles (active, saved trip) and an expired
 * flag. Items are keyed by connection checksum. Reading the list first flags any connection whose
 * end time plus the expiration grace has passed, and the live list schedules the next check on a
 * Handler while it has observers. Expired items are removed once they are older than a configured
 * number of minutes, and removing the last role deletes an item. toMutableItem copies an existing
 * item's request, timestamps, roles and flags into a fresh mutable item.
 */
package de.talnolor.data.history;

import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.DateTimeUtils;

import app.talnolor.AppRegistry;
import app.talnolor.Connection;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.CalendarDate;

import java.util.List;

/**
 * Extension of PersistedHistoryRepository for storing connections.
 */

public class ConnectionHistoryRepository extends PersistedHistoryRepository<Connection> {

    public ConnectionHistoryRepository() {
        super(new ConnectionHistoryStore());
    }

    @NonNull
    @Override
    public final MutableHistoryItem<Connection> createMutableItem(@NonNull Connection data, @Nullable HistoryItem<Connection> item) {
        // Rebuilds from the existing item so its roles, request and flags carry over.
        return toMutableItem((Connection) data, item);
    }

    @Override
    public final boolean shouldRemoveItem(@NonNull HistoryItem<Connection> item) {
        if (item instanceof ConnectionHistoryItem && ((ConnectionHistoryItem) item).isExpired()) {
            // Minutes after the connection ended before an already expired item is dropped, read
            // from configuration with 43200 as the fallback.
            int expirationTime = MainConfig.instance.getInt("STORED_CONNECTIONS_DELETE_AFTER", 43200);

            Connection con = (Connection) item.getData();
            boolean isExpired = false;
            // Only items already flagged expired reach this check, so a connection must first be
            // flagged by updateExpiredItems before it can be removed.
            if ((int) new CalendarDate().getMinutesSince(MutableConnectionHistoryItem.getEndTime(con)) >= expirationTime) {
                isExpired = true;
            }
            return isExpired;
        }
        return false;
    }

    @NonNull
    @Override
    public final String getKey(@NonNull Connection data) {
        Connection con = (Connection) data;
        // The checksum tells connections apart, as JsonConnection.equals does (the id is only the row of its answer).
        return con.getChecksum() != null ? con.getChecksum() : "";
    }

    @NonNull
    @Override
    public final MutableLiveData<List<HistoryItem<Connection>>> createLiveItemList() {
        // Supplies the live list that rechecks expiry on a timer while it is observed.
        return new ExpireUpdateLiveData();
    }

    @Override
    public synchronized @NonNull List<HistoryItem<Connection>> getItems() {
        // Expiry is refreshed on every read, so callers never see a passed connection that is
        // still unflagged.
        updateExpiredItems();
        return super.getItems();
    }

    /**
     * Live list that keeps expiry flags current while observed by rerunning updateExpiredItems at
     * the earliest pending expiry.
     */
    public class ExpireUpdateLiveData extends MutableLiveData<List<HistoryItem<Connection>>> {
        public final Runnable expiryRunnable = new Runnable() {
            @Override
            @MainThread
            public void run() {
                // Returns -1 when nothing pending remains, which ends the rescheduling chain.
                long expiry = updateExpiredItems();
                if (expiry > 0) {
                    long timeDiff = expiry - DateTimeUtils.getCurrentTimeMillis();
                    // Example: an expiry at 10:30 with the time now 10:20 posts the next run in
                    // 600000 ms.
                    handler.postDelayed(this, timeDiff);
                }
            }
        };
        public Handler handler;

        @Override
        public final void onActive() {
            // Created on activation with the calling thread's Looper, so later runs happen on that
            // thread.
            handler = new Handler();
            expiryRunnable.run();
        }

        @Override
        public final void onInactive() {
            // Removing the pending run stops the timer chain until the list is observed again.
            handler.removeCallbacks(expiryRunnable);
            handler = null;
        }

        @Override
        public void setValue(List<HistoryItem<Connection>> newItems) {
            super.setValue(newItems);
            // New items can bring an earlier expiry, so the pending run is replaced by an
            // immediate one. The check also keeps handler, which is null while inactive, from
            // being used.
            if (hasActiveObservers()) {
                handler.removeCallbacks(expiryRunnable);
                expiryRunnable.run();
            }
        }
    }

    /**
     * Marks connections that have passed as expired.
     *
     * @return the earliest expiry time of the remaining connections or -1
     */
    public final long updateExpiredItems() {
        long expiry = -1;
        long now = DateTimeUtils.getCurrentTimeMillis();
        // Iterates the parent's list directly, because this class's getItems calls back into this
        // method. Every stored item is cast to MutableConnectionHistoryItem.
        for (HistoryItem<Connection> item : super.getItems()) {
            MutableConnectionHistoryItem conItem = (MutableConnectionHistoryItem) item;
            if (conItem.isExpired()) {
                continue;
            }

            Connection con = conItem.getData();
            // The connection's end time plus EXPIRATION_TIME minutes, converted to milliseconds.
            long conExpiry = MutableConnectionHistoryItem.getEndTime(con).getTimeInMillis()
                    + (MutableConnectionHistoryItem.EXPIRATION_TIME * 60L * 1000L);

            if (conExpiry <= now) {
                MutableConnectionHistoryItem expiredItem = toMutableItem(
                        con,
                        conItem);
                // The flag is set on a copy, and the copy is written back through
                // putItemIfAccepted.
                expiredItem.expired = true;
                putItemIfAccepted(expiredItem);
            } else if (expiry == -1 || conExpiry < expiry) {
                expiry = conExpiry;
            }
        }
        return expiry;
    }

    /**
     * Removes the roles of the stored connection.
     * <p>
     * If after removal the stored connection has no roles it will be deleted.
     * </p>
     *
     * @param connection      the reference stored connection
     * @param rolesToBeRemove connection roles to be removed ({@link ConnectionHistoryItem#ROLE_ACTIVE}, {@link ConnectionHistoryItem#ROLE_SAVED_TRIP})
     */
    public final synchronized void removeRoles(Connection connection, @ConnectionHistoryItem.ConnectionRoles int rolesToBeRemove) {
        HistoryItem<Connection> item = getItem(connection);
        if (!(item instanceof MutableConnectionHistoryItem)) {
            return;
        }
        MutableConnectionHistoryItem mItem =
                toMutableItem(item.getData(), item);
        // Clears only the given bits. Example: with roles 3, removing ROLE_ACTIVE (1) leaves 2,
        // while removing 3 leaves 0 and deletes the item.
        mItem.roles = ~rolesToBeRemove & mItem.roles;
        if (mItem.getRoles() == 0) {
            super.delete(connection);
        } else {
            putItemIfAccepted(mItem);
        }
    }

    @NonNull
    public static MutableConnectionHistoryItem toMutableItem(@NonNull Connection connection, @Nullable HistoryItem<?> item) {
        // The key is the checksum, or the empty string when there is none, matching getKey.
        MutableConnectionHistoryItem mutableItem = new MutableConnectionHistoryItem(connection, connection.getChecksum() != null ? connection.getChecksum() : "");
        if (item instanceof ConnectionHistoryItem) {
            ConnectionHistoryItem connectionHistoryItem = (ConnectionHistoryItem) item;
            mutableItem.request = connectionHistoryItem.getRequest();
            mutableItem.requestTimestamp = connectionHistoryItem.getRequestTimestamp();
            mutableItem.expired = connectionHistoryItem.isExpired();
            // keep the roles of the given item in addition to the new item's roles
            mutableItem.roles = connectionHistoryItem.getRoles() | mutableItem.roles;
            // Carries over the recency timestamp and favorite mark of the older entry.
            mutableItem.setMruTimestamp(item.getMruTimestamp()).setFavorite(item.isFavorite());
        }
        return mutableItem;
    }

    /**
     * Input to put: a connection together with its optional search parameters and time.
     */
    public static class ConnectionData {
        public final ConnectionRequestParams request;
        public final Connection connection;
        public final CalendarDate time;

        public ConnectionData(@Nullable ConnectionRequestParams request, @NonNull Connection connection, @Nullable CalendarDate time) {
            this.request = request;
            this.connection = connection;
            this.time = time;
        }

        @NonNull
        public Connection getConnection() {
            return connection;
        }

        @Nullable
        public ConnectionRequestParams getRequest() {
            return request;
        }

        @Nullable
        public CalendarDate getTime() {
            return time;
        }
    }

}
