/*
 * Builds push subscriptions for a connection: an interval subscription that repeats the search, or
 * a connection subscription for one trip. Both build new request parameters from the given ones,
 * mark them as a push request and set the request time to the connection's departure. They then
 * set active status, the user's channel id and notification defaults from app resources. The
 * connection variant can recover missing parameters from history.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.spf.R;

import java.util.ArrayList;

public final class PushAboFactory {
    @Nullable
    public static IntervalPushAbo createIntervalAbo(@NonNull Context context, @NonNull Connection connection, @Nullable ConnectionRequestParams connectionRequestParams, @Nullable String requestName) {
        // Without request parameters no subscription can be built, so null is returned.
        if (connectionRequestParams == null) {
            return null;
        }
        ConnectionRequestParams connectionRequestParams2 = new ConnectionRequestParams(connectionRequestParams);
        connectionRequestParams2.pushRequest = true;
        // The request time combines the connection date with the departure stop's departure time.
        connectionRequestParams2.setRequestTime(connection.getDate().withTime(connection.getDepartureStop().getDepartureTime()), false);
        // Interval in minutes from the PUSH_DEFAULT_INTERVALL_MINUTES setting, with 60 passed as
        // the default.
        connectionRequestParams2.interval = AppMainConfig.instance.getInt("PUSH_DEFAULT_INTERVALL_MINUTES", 60);
        // A null name leaves whatever name the new parameters already hold.
        if (requestName != null) {
            connectionRequestParams2.requestName = requestName;
        }
        IntervalPushAbo intervalPushAbo = new IntervalPushAbo(connectionRequestParams2);
        intervalPushAbo.setStatus(MonitorSubscription.MonitorStatus.ACTIVE);
        intervalPushAbo.setSubscribedChannelIds(getSubscribedChannelIds(context));
        intervalPushAbo.setNotifyLeadTime(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        intervalPushAbo.setNotifyInitialDelay(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        // Seven weekday flags: the first five are set and the last two cleared.
        intervalPushAbo.setSelectedWeekdays(new boolean[]{true, true, true, true, true, false, false});
        intervalPushAbo.addMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_interval_default));
        return intervalPushAbo;
    }

    @NonNull
    public static ArrayList getSubscribedChannelIds(Context context) {
        ArrayList arrayList = new ArrayList();
        // At most one id is added, the channel stored for the current user id; when none is stored
        // the list stays empty.
        SerializedChannel channel = ChannelStorage.load(PushRegistrationHandler.getInstance().getUserId(context));
        if (channel != null) {
            arrayList.add(channel.getId());
        }
        return arrayList;
    }

    @Nullable
    public static ConnectionPushAbo createConnectionAbo(Context context, Connection connection, ConnectionRequestParams connectionRequestParams) {
        // When the caller passes no parameters, findRequest looks them up from history.
        if (connectionRequestParams == null) {
            connectionRequestParams = findRequest(connection);
        }
        if (connectionRequestParams == null) {
            return null;
        }
        ConnectionRequestParams connectionRequestParams2 = new ConnectionRequestParams(connectionRequestParams);
        connectionRequestParams2.pushRequest = true;
        connectionRequestParams2.setRequestTime(connection.getDate().withTime(connection.getDepartureStop().getDepartureTime()), false);
        // Interval 0, unlike the configured interval used by createIntervalAbo.
        connectionRequestParams2.interval = 0;
        ConnectionPushAbo connectionPushAbo = new ConnectionPushAbo(connection, connectionRequestParams2);
        connectionPushAbo.setStatus(MonitorSubscription.MonitorStatus.ACTIVE);
        connectionPushAbo.setSubscribedChannelIds(getSubscribedChannelIds(context));
        connectionPushAbo.setNotifyLeadTime(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        connectionPushAbo.setNotifyInitialDelay(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        connectionPushAbo.addMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_connection_default));
        return connectionPushAbo;
    }

    @Nullable
    public static ConnectionRequestParams findRequest(@NonNull Connection connection) {
        // Connection history is searched first, then the active connection repository. Only a
        // ConnectionHistoryItem carries a request, so any other item type or no match yields null.
        HistoryItem<Connection> item = History.getConnectionHistory().getItem(connection);
        if (item == null) {
            item = History.getActiveConnectionRepository().getItem(connection);
        }
        if (item instanceof ConnectionHistoryItem) {
            return ((ConnectionHistoryItem) item).getRequest();
        }
        return null;
    }
}
