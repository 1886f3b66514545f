package de.talnolor.data.history;

import androidx.annotation.IntDef;

import app.talnolor.Connection;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.CalendarDate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An item of {@link ConnectionHistoryRepository}.
 * <p>
 * It stores a {@link Connection} object, which is the main data.
 * When searching for connections, the arguments of the search ({@link ConnectionRequestParams}) are used (optional).
 * An item may have the {@link #ROLE_ACTIVE} role and/or the {@link #ROLE_SAVED_TRIP}.
 * You can check that the values in {@link #getRoles()}.
 * </p>
 */
public interface ConnectionHistoryItem extends HistoryItem<Connection> {
    /**
     * Stored connection is that what a user is checking or using now.
     */
    int ROLE_ACTIVE = 1;

    /**
     * Stored connection is a user's saved trip.
     */
    int ROLE_SAVED_TRIP = 2;

    /**
     * Singleton holder mirroring the role constants for callers that reach them through an
     * instance.
     */
    Companion COMPANION = Companion.instance;

    /**
     * Check that this connection is has passed.
     *
     * @return true if this connection has passed otherwise false
     */
    boolean isExpired();

    /**
     * The arguments of the search ({@link ConnectionRequestParams}) for the stored connection when it is runed.
     * May be null.
     *
     * @return search parameters or null
     */
    ConnectionRequestParams getRequest();

    /**
     * The time when the connection was saved ({@link CalendarDate}).
     * May be null.
     *
     * @return request time stamp or null
     */
    CalendarDate getRequestTimestamp();

    /**
     * The roles of the connection ({@link ConnectionRoles}).
     *
     * @return roles bit
     */
    @ConnectionRoles
    int getRoles();

    /**
     * Checks the roles of the connection ({@link ConnectionRoles}).
     *
     * @return true if the connection has the given roles
     */
    boolean hasRoles(@ConnectionRoles int roles);

    /**
     * Roles bit for {@link ConnectionHistoryItem}.
     *
     * @see ConnectionHistoryItem#getRoles()
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            ROLE_ACTIVE,
            ROLE_SAVED_TRIP
    })
    @interface ConnectionRoles {
        // noop
    }

    /**
     * The role values must stay identical to the interface constants, since both are used as the
     * same bit flags.
     */
    @SuppressWarnings("ConstantConditions")
    final class Companion {
        public static final ConnectionHistoryItem.Companion instance = new ConnectionHistoryItem.Companion();

        /**
         * Stored connection is that what a user is checking or using now.
         */
        public static final int ROLE_ACTIVE = 1;

        /**
         * Stored connection is a user's saved trip.
         */
        public static final int ROLE_SAVED_TRIP = 2;
    }
}
