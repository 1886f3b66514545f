package de.talnolor.utils;

import android.content.Context;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.utils.extension.DateFormatType;

import app.talnolor.CalendarDate;
import app.talnolor.ChannelStorage;
import app.talnolor.MonitorSubscription;
import app.talnolor.ParamsAbo;
import app.talnolor.PushChannel;

import java.util.ArrayList;

/**
 * Collection of helper methods for push abos derived from {@link MonitorSubscription}.
 *
 */
public class PushUtils {

    /**
     * Collects the names of all channels subscribed by the given push abo.
     *
     * @param context The context can be from an activity.
     * @param settings The push abo.
     * @return Text with all channel names of the object separated by comma.
     * If there are no channel names, an empty string is returned.
     */
    public static String getChannelNames(Context context, MonitorSubscription settings) {
        // Channel names are shown only when channel management is enabled and at least one channel
        // is subscribed.
        if (MainConfig.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false) && settings.getSubscribedChannelIds().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();

            ArrayList list = ChannelStorage.queryByIds(context, settings.getSubscribedChannelIds());
            for (int i = 0; i < list.size(); i++) {
                // Only the first name has no leading separator.
                stringBuilder.append(i == 0 ? "" : ", ").append(((PushChannel) list.get(i)).getName());
            }

            return context.getResources().getString(R.string.haf_push_active_channel, stringBuilder.toString());
        }

        return "";
    }

    /**
     * Gathers all additional information of a push. Contains information about the weekdays or daily on which
     * the push is repeated, the time window, if the push monitors a journey and configured channels.
     *
     * @param context The context can be from an activity.
     * @param settings The object with the push.
     * @return Text with the additional information of the push.
     */
    public static String getAddInfo(Context context, MonitorSubscription settings) {
        CalendarDate date = null;

        // Extract date if given
        if (settings instanceof JourneyPushAbo && ((JourneyPushAbo) settings).getJourneyDepartureTime() != null) {
            date = ((JourneyPushAbo) settings).getJourneyDepartureTime();
        }
        else if (settings instanceof ParamsAbo) {
            date = ((ParamsAbo) settings).getReqParams().requestTime;
        }
        else {
            // no real additional information available, only channel names
            return getChannelNames(context, settings);
        }

        // gather all weekdays that push is activated
        boolean[] weekdays = settings.getSelectedWeekdays();
        StringBuilder builder = new StringBuilder();

        // Add weekday names
        String[] text = context.getResources().getStringArray(R.array.haf_push_weekdays_text_short_array);

        // Add option for monday-to-friday
        boolean[] monfri = new boolean[]{true, true, true, true, true, false, false};
        boolean[] everyday = new boolean[]{true, true, true, true, true, true, true};
        String repeat = context.getResources().getString(R.string.haf_push_repeat_short_monday_to_friday);

        boolean ismatch = true;
        // The weekday array must hold at least seven entries, Monday first.
        for (int i = 0; i < 7; i++) {
            if (monfri[i] != weekdays[i]) {
                ismatch = false;
                break;
            }
        }
        if (ismatch) {
            builder.append(repeat);
        } else {
            repeat = "";
            builder.append(repeat);
        }

        // Add option for every day
        if (builder.length() == 0) {
            repeat = context.getResources().getString(R.string.haf_push_repeat_short_every_day);
            ismatch = true;

            for (int i = 0; i < 7; i++) {
                if (everyday[i] != weekdays[i]) {
                    ismatch = false;
                    break;
                }
            }
            if (ismatch) {
                builder.append(repeat);
            } else {
                repeat = "";
                builder.append(repeat);
            }
        }
        // Add all names of configured weekdays separated by comma
        if (builder.length() == 0) {
            for (int i = 0; i < weekdays.length; i++) {
                if (weekdays[i]) {
                    builder.append(builder.length() == 0 ? "" : ", ").append(text[i]);
                }
            }
        }

        if (date != null) {
            // Insert date and time information
            if (builder.length() == 0) {
                // If no weekday is selected, the date replaces the weekday text.
                builder = new StringBuilder(StringUtils.getNiceDate(context, date, true, DateFormatType.NORMAL));
            }
            builder.append(", ").append(StringUtils.getNiceTime(context, date));
        }

        // The end time is the start plus the interval, added through CalendarDate.add.
        if (settings instanceof IntervalPushAbo && ((IntervalPushAbo) settings).getReqParams().interval > 0
                && date != null) {
            // Add interval time window
            builder.append("-");
            CalendarDate enddate = new CalendarDate(date);
            int timeInterval = ((IntervalPushAbo) settings).getReqParams().interval;
            enddate.addMinutes(timeInterval);
            builder.append(StringUtils.getNiceTime(context, enddate));
        }
        else if (settings instanceof JourneyPushAbo) {
            // Add journey line name
            builder.append(", ").append(((JourneyPushAbo) settings).getJourney().getName());
        }

        // Add configured channels
        return builder.append(getChannelNames(context, settings)).toString();
    }

    /**
     * Returns the mode bit for the type of the given push abo:
     * 1 for a ConnectionPushAbo, 2 for an IntervalPushAbo, 4 for a JourneyPushAbo,
     * 8 for a RegionPushAbo and 0 otherwise.
     *
     * @return The mode bit of the push abo
     */
    public static int getModeForAbo(MonitorSubscription pushAbo) {
        // Each type maps to a distinct bit so modes can be combined into a mask.
        if (pushAbo instanceof ConnectionPushAbo) {
            return 1;
        } else if (pushAbo instanceof IntervalPushAbo) {
            return 2;
        } else if (pushAbo instanceof JourneyPushAbo) {
            return 4;
        } else if (pushAbo instanceof RegionPushAbo) {
            return 8;
        } else {
            return 0;
        }
    }

    /**
     * Show an error message that data required to select a push is missing.
     *
     * @param context        the context to use for showing UI
     * @param showAsToastMsg if true, a toast message will be shown. Otherwise, an alert dialog
     */
    @UiThread
    public static void showMissingDataMessage(Context context, boolean showAsToastMsg) {
        int resId = R.string.haf_error_push_missing_data;

        if (showAsToastMsg) {
            UiUtils.showToast(context, resId);
        } else {
            new AlertDialog.Builder(context).setMessage(resId)
                    .setPositiveButton(R.string.haf_ok, null)
                    .show();
        }
    }
}
