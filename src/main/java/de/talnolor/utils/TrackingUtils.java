/*
 * Maps app events and tab tags onto the action names and parameters sent through Webbug tracking.
 * Subscription events share one action mapping from an int type and carry a "type" parameter
 * naming the kind of alarm. Push subscriptions of an unmapped class are not sent. Tab tags map to
 * two vocabularies: upper-case tab types compared against the configured tab order, and lower-case
 * tracking values.
 */
package de.talnolor.utils;

import androidx.annotation.NonNull;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.tracking.Webbug;
import de.talnolor.tracking.data.TrackingParam;

import app.talnolor.AppMainConfig;
import app.talnolor.Reminder;
import app.talnolor.MonitorSubscription;

import java.util.List;

public class TrackingUtils {

    public static void trackNewsEvent(int type) {
        // News events are sent for every type; an unmapped type is sent with an empty action.
        String action = getSubscriptionEventAction(type);
        Webbug.trackEvent(action, new Webbug.Param("type", "newsalarm"));
    }

    public static void trackReminderEvent(int type, Reminder.ReminderType reminderType) {
        // only connection reminders are tracked
        if (Reminder.ReminderType.CONNECTION_REMINDER != reminderType) {
            return;
        }
        Webbug.trackEvent(getSubscriptionEventAction(type), new Webbug.Param("type", "hoponoffalarm"));
    }

    public static void trackPushEvent(int type, MonitorSubscription sub) {
        String action = getSubscriptionEventAction(type);

        String subtype = "";
        // Checked in this order; any other class, or a null subscription, leaves subtype empty and
        // nothing is tracked.
        if (sub instanceof ConnectionPushAbo) {
            subtype = "tripalarm";
        } else if (sub instanceof IntervalPushAbo) {
            subtype = "commuteralarm";
        } else if (sub instanceof  JourneyPushAbo) {
            subtype= "journeyalarm";
        }

        if (subtype.equals("")) {
            return;
        }

        Webbug.trackEvent(action, new Webbug.Param("type", subtype));
    }

    public static String getSubscriptionEventAction(int type) {
        // Only 1, 2 and 4 are mapped; any other value gives an empty string.
        switch (type) {
            case 1:
                return "subscription-added";
            case 2:
                return "subscription-edited";
            case 4:
                return "subscription-deleted";
        }

        return "";
    }

    public static String getTabTypeForTag(String tag) {
        // Turns a short tab tag into the tab type name used in the configured tab order; unknown
        // tags give an empty string, and a null tag throws because a String switch dereferences
        // it.
        switch(tag) {
            case "nearby":
                return "NEARBY";
            case "cr":
                return "CONNECTION";
            case "st":
                return "STATION";
            case "cro":
                return "STORED_CONNECTION";
            case "loc":
                return "LOCATION";
            case "map":
                return "MAP";
            case "drag_and_drop":
                return "DRAG_AND_DROP";
            default:
                return "";
        }
    }

    public static String getTrackingParamForTab(String tab) {
        // Same tags as getTabTypeForTag, mapped to tracking values instead; unknown tags give
        // "undefined".
        switch (tab) {
            case "nearby":
                return "nearby";
            case "cr":
                return "connection";
            case "st":
                return "stations";
            case "cro":
                return "savedtrip";
            case "loc":
                return "location";
            case "map":
                return "map";
            case "drag_and_drop":
                return "dragdrop";
            default:
                return "undefined";
        }
    }

    public static boolean isDefaultTab(final String key, final String tag) {
        // The first entry of the configured array for key is the default tab. For example, tag
        // "cr" gives "CONNECTION", which must equal tabOrder[0].
        final String[] tabOrder = AppMainConfig.instance.getStringArray(key, "");
        return getTabTypeForTag(tag).equals(tabOrder[0]);
    }

    @NonNull
    public static Webbug.Param[] convertParamsToArray(List<TrackingParam> params) {
        // Copies each param's name and value in list order into an array of the same size; an
        // empty list gives an empty array.
        Webbug.Param[] res = new Webbug.Param[params.size()];
        for (int i = 0; i < params.size(); i++) {
            TrackingParam param = params.get(i);
            res[i] = new Webbug.Param(param.getName(), param.getValue());
        }
        return res;
    }

}
