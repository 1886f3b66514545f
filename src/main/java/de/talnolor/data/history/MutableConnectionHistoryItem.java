package de.talnolor.data.history;

import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;

import app.talnolor.AppConstants;
import app.talnolor.CalendarDate;
import app.talnolor.Connection;
import app.talnolor.ConnectionRequestParams;

class MutableConnectionHistoryItem extends MutableHistoryItem<Connection> implements ConnectionHistoryItem {
    /**
     * CONNECTION_EXPIRATION_TIME is in minutes and defaults to 120; a value of -1 or below
     * disables expiry.
     */
    public static final int EXPIRATION_TIME = MainConfig.instance.getInt("CONNECTION_EXPIRATION_TIME", 120);
    public ConnectionRequestParams request;
    public CalendarDate requestTimestamp;
    public int roles;
    public boolean expired;

    /**
     * Expiry is computed once, here. An item built while still current keeps expired false even
     * after the connection has passed.
     */
    public MutableConnectionHistoryItem(Connection e, String key) {
        super(key, e);
        CalendarDate now = new CalendarDate();
        if (EXPIRATION_TIME > -1) {
            // expire depending on the expiration time
            expired = (int) now.getMinutesSince(getEndTime(getData())) > EXPIRATION_TIME;
        }
    }

    @Override
    public int getRoles() {
        return roles;
    }

    @Override
    public boolean hasRoles(int roles) {
        // check if the connection stored all given roles by checking if from given roles, the internal
        // roles has each one
        return (this.roles & roles) == roles;
    }

    @Override
    public ConnectionRequestParams getRequest() {
        return request;
    }

    @Override
    public @Nullable CalendarDate getRequestTimestamp() {
        return requestTimestamp;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    /**
     * When the connection ends: its day at the arrival time at the destination, the real-time one
     * when known (times past midnight run into the next day).
     */
    public static CalendarDate getEndTime(Connection connection) {
        int rtTime = connection.getArrivalStop().getRtArrivalTime();
        return new CalendarDate(connection.getDate(), rtTime >= 0 ? rtTime : connection.getArrivalStop().getArrivalTime());
    }
}
