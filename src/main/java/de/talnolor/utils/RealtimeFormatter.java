package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import app.talnolor.ProtocolUtils;
import app.talnolor.CalendarDate;
import app.talnolor.TimeUtils;

/**
 * This class provides methods to format delays and cancelations
 * as (Spannable)Strings.
 */
public class RealtimeFormatter
{
    /**
     * Delay color palette for connections
     */
    public static final String DELAY_COLOR_CONNECTION = "connection";
    /**
     * Delay color palette for the stationtable
     */
    public static final String DELAY_COLOR_STATIONTABLE = "stationtable";
    /**
     * Delay color palette for the live map
     */
    public static final String DELAY_COLOR_LIVEMAP = "livemap";

    public final Context context;

    // fields set from XML attributes
    public int delayTextStyleId;
    public int rtIconResId;
    public int timeTextStyleId;
    public String delayColorResource = DELAY_COLOR_CONNECTION;
    public MainConfig.DelayedTimeFormat delayedTimeFormat = MainConfig.instance.getDelayedTimeFormat();

    public int iconMaxSize = -1;
    public boolean showCancelation;
    public boolean showDelay = true;
    public boolean sameLineDelay = true;
    public int countdownReferenceDays;

    public RealtimeFormatter(Context context)
    {
        this.context = context;
    }

    /**
     * Whole minutes between the given time on the day offsetDays from today and now. Both sides
     * are truncated to minutes before subtracting, so seconds never produce an off-by-one within
     * the same minute.
     */
    public static int getCountDown(int offsetDays, int time)
    {
        // Example: target 10:15:00, now 10:12:59 gives 615 - 612 = 3.
        long countdown = new CalendarDate(offsetDays, time).getTimeInMillis() / (60 * 1000)
                - DateTimeUtils.getCurrentTimeMillis() / (60 * 1000);
        return (int) countdown;
    }

    /**
     * Negative countdowns use the "ago" plurals, zero uses the "now" string and positive ones the
     * "in" plurals. The "CA" countdown mode switches to the approximate labels only when the time
     * is not realtime.
     */
    public final String getCountdownText(int countdown, boolean isRealTime, boolean useAccessibilityString)
    {
        Resources resources = context.getResources();

        String preferredCountdownMode = MainConfig.instance.getString("COUNTDOWN_MODE", "");
        boolean alternativeLabels = "CA".equals(preferredCountdownMode) && !isRealTime;

        if (countdown < 0) {
            // The plural quantity is the absolute value, so -5 selects the same plural form as 5.
            return resources.getQuantityString(
                    alternativeLabels
                            ? useAccessibilityString
                            ? R.plurals.haf_descr_stationlist_countdown_vor_ca
                            : R.plurals.haf_format_stationlist_countdown_vor_ca_plural
                            : useAccessibilityString
                            ? R.plurals.haf_descr_stationlist_countdown_vor
                            : R.plurals.haf_format_stationlist_countdown_vor_plural,
                    Math.abs(countdown),
                    Math.abs(countdown)
            );
        } else if (countdown == 0) {
            return context.getString(alternativeLabels ? R.string.haf_format_stationlist_countdown_now_ca : R.string.haf_format_stationlist_countdown_now);
        } else {
            return resources.getQuantityString(
                    alternativeLabels
                            ? useAccessibilityString
                            ? R.plurals.haf_descr_stationlist_countdown_in_ca
                            : R.plurals.haf_format_stationlist_countdown_in_ca
                            : useAccessibilityString
                            ? R.plurals.haf_descr_stationlist_countdown_in
                            : R.plurals.haf_format_stationlist_countdown_in,
                    Math.abs(countdown),
                    Math.abs(countdown)
            );
        }
    }

    /**
     * Returns an empty string when the id is 0 or the drawable cannot be loaded, so callers can
     * always append the result.
     */
    @NonNull
    public final SpannableString getRtIconSpan(int iconResId)
    {
        if (iconResId == 0) {
            return new SpannableString("");
        }

        Drawable icon = ContextCompat.getDrawable(context, iconResId);
        if (icon == null) return new SpannableString("");

        // insert two blanks to make sure there is enough space
        SpannableString ss = new SpannableString("\u00A0\u00A0");
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // A negative iconMaxSize means no limit. An oversized icon is forced into a square of
        // iconMaxSize, whatever its aspect ratio.
        if (iconMaxSize > -1) {
            if (icon.getIntrinsicWidth() > iconMaxSize || icon.getIntrinsicHeight() > iconMaxSize) {
                icon.setBounds(0, 0, iconMaxSize, iconMaxSize);
            }
        }
        // The image covers only the second blank. The first blank stays as a visible gap before
        // the icon.
        ss.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Accessibility text: a countdown if it lies within MAX_COUNTDOWN_TIME minutes, otherwise the
     * time description. Returns an empty string when neither time is known.
     */
    public String getCountdownDescription(int time, int timeRT)
    {
        if (time < 0 && timeRT < 0) {
            return "";
        }

        // The realtime value wins when it is present; a negative value means unknown.
        int refTime = timeRT >= 0 ? timeRT : time;
        int countdown = getCountDown(countdownReferenceDays, refTime);

        if (Math.abs(countdown) > MainConfig.instance.getInt("MAX_COUNTDOWN_TIME", 90)) {
            return getTimeDescription(time, timeRT);
        }

        String str = getCountdownText(countdown, timeRT >= 0, true);
        if (timeRT >= 0) {
            str = ProtocolUtils.newStringBuilderWith(str, " ")
                    .append(context.getString(R.string.haf_descr_stationtable_rt_icon_status))
                    .toString();
        }
        return str;
    }

    /**
     * Returns a string containing a formatted delay
     *
     * @param time        planned time in minutes since epoch
     * @param timeRT      realtime time in minutes since epoch
     * @param showCirca   whether to prepend "circa" when the realtime timestamp
     *                    seems to be only approximate
     * @return a string containing a format delay string like "+7" or "-3" or "circa +4"
     */
    @NonNull
    public String getDelayAsString(int time, int timeRT, boolean showCirca)
    {
        // Either time missing yields an empty string, and callers treat that as "no delay to
        // show".
        if (time < 0 || timeRT < 0) {
            return "";
        }
        int delay = TimeUtils.difference(time, timeRT);
        return getDelayAsString(delay, showCirca);
    }

    /**
     * Returns a string containing a formatted delay
     *
     * @param delay synchronous delay in minutes
     * @param circa whether to prepend "circa" when the realtime timestamp
     *              seems to be only approximate
     * @return a string containing a format delay string like "+7" or "-3" or "circa +4"
     */
    @NonNull
    public String getDelayAsString(int delay, boolean circa)
    {
        // A zero delay never gets the circa prefix, so "+0" is never shown as approximate.
        circa = circa && delay != 0; // hide circa if delay is 0
        Resources res = context.getResources();
        String circaPrefix = (circa) ? res.getString(R.string.haf_delay_circa) : "";
        // Zero counts as positive. The negative format is given the magnitude, so -3 is passed as
        // 3.
        if (delay >= 0) {
            return ProtocolUtils.newStringBuilder(circaPrefix).append(res.getString(R.string.haf_delay_format_positive, delay)).toString();
        } else {
            return ProtocolUtils.newStringBuilder(circaPrefix).append(res.getString(R.string.haf_delay_format_negative, -delay)).toString();
        }
    }

    /**
     * Returns a color for displaying delay dependent information
     *
     * @param color color set via API or default(0) if none
     * @param delay synchronous delay used to decide the actual color
     */
    public int getDelayColor(int color, int delay)
    {
        return getDelayColor(color, delay, DELAY_COLOR_CONNECTION);
    }

    /**
     * Returns a color for displaying delay dependent information
     *
     * @param color     color set via API or default(0) if none
     * @param delay     synchronous delay used to decide the actual color
     * @param paletteId Additional part for a palette resource id. The resource
     *                  id is composed with haf_time_<paletteId>_<thresholdSuffix>
     */
    public int getDelayColor(int color, int delay, String paletteId)
    {
        // If no color defined by API use theme color based on times
        // First check for missing delays -> then tell the User he should see the
        // unknown color.
        if (color == 0) {
            Resources res = context.getResources();
            // Integer.MIN_VALUE marks an unknown delay. The unknown color is used only if the
            // palette defines an "_unknown" entry.
            if (delay == Integer.MIN_VALUE) {
                // If the themes contains the unknown color use it.
                // If not use the ontime color
                if (res.getIdentifier("haf_time_" + paletteId + "_unknown", "integer", context.getPackageName()) != 0) {
                    color = ContextCompat.getColor(context, R.color.haf_connection_rt_unknown);
                } else {
                    color = ContextCompat.getColor(context, R.color.haf_connection_ontime);
                }
                // At this point we dont want the before and later color
            } else {

                int idBefore = res.getIdentifier("haf_time_" + paletteId + "_before", "integer", context.getPackageName());
                int idOnTime = res.getIdentifier("haf_time_" + paletteId + "_intime", "integer", context.getPackageName());
                int idTooLate = res.getIdentifier("haf_time_" + paletteId + "_toolate", "integer", context.getPackageName());

                // The defaults are before at -1 or less, on time from 0 through 0, late at 1 and
                // too late from 1 up. Without palette resources, +1 is therefore already too late
                // and the "later" color is unreachable.
                int threasholdBefore = idBefore > 0 ? res.getInteger(idBefore) : -1;
                int threasholdOnTime = idOnTime > 0 ? res.getInteger(idOnTime) : 0;
                int threashordTooLate = idTooLate > 0 ? res.getInteger(idTooLate) : 1;

                // The order matters: the too-late check must come before the later check, because
                // every too-late delay also exceeds the on-time threshold.
                if (delay >= threashordTooLate) {
                    color = ContextCompat.getColor(context, R.color.haf_connection_toolate);
                } else if (delay > threasholdOnTime) {
                    color = ContextCompat.getColor(context, R.color.haf_connection_later);
                } else if (delay <= threasholdBefore) {
                    color = ContextCompat.getColor(context, R.color.haf_connection_before);
                } else {
                    color = ContextCompat.getColor(context, R.color.haf_connection_ontime);
                }
            }
        }


        return color;
    }


    /**
     * Returns text containing the formatted delay property for kids places i.e. "intime" or "2min too late" or "6min early"
     *
     * @param time                     time in minutes since epoch
     * @param timeRT                   real time in minutes since epoch
     * @param showCirca                whether to prepend "circa" when the real time is only approximately known
     * @param kidsDelayFormatLongStyle if true, get "1 minute close to current time" else return "1min to current time". Make him short for small places
     * @param currentDelayColor        color for delay string, 0 to derive it from the delay
     * @return CharSequence formatted delay property
     */
    @NonNull
    public Spannable getFormattedKidsDelay(
            int time,
            int timeRT,
            boolean showCirca,
            boolean kidsDelayFormatLongStyle,
            int currentDelayColor)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (time < 0 || timeRT < 0) {
            return ssb;
        }

        // The arguments here are reversed from getDelayAsString(time, timeRT), which feeds
        // difference(time, timeRT).
        int delay = TimeUtils.difference(timeRT, time);
        Resources res = context.getResources();
        String delayStr;
        String descPrefix = (showCirca) ? context.getString(R.string.haf_delay_circa) : "";

        if (delay == 0) {
            delayStr = (kidsDelayFormatLongStyle)
                    ? context.getString(R.string.haf_kids_delay_format_intime_long)
                    : context.getString(R.string.haf_kids_delay_format_intime_short);
            ssb.append(delayStr);
        } else if (delay > 0) {
            delayStr = (kidsDelayFormatLongStyle)
                    ? res.getQuantityString(R.plurals.haf_kids_delay_format_positive_long, delay, delay)
                    : context.getString(R.string.haf_kids_delay_format_positive_short, delay);
            ssb.append(descPrefix);
            ssb.append(delayStr);
        } else {
            // The plural is chosen by the magnitude of the delay, which is also the displayed
            // number.
            delayStr = (kidsDelayFormatLongStyle)
                    ? res.getQuantityString(R.plurals.haf_kids_delay_format_negative_long, -delay, -delay)
                    : context.getString(R.string.haf_kids_delay_format_negative_short, -delay);

            ssb.append(descPrefix);
            ssb.append(delayStr);
        }

        int colorRT = getDelayColor(currentDelayColor, delay);
        ssb.setSpan(new ForegroundColorSpan(colorRT), 0, ssb.length(), 0);

        return ssb;
    }


    /**
     * Formats a pair of (planned time, delayed time).
     * <p>
     * The formatted time contains any important delay information like real time/scheduled time
     * or a description of the departure delay.
     * <p>
     * Note that if the delayed time format is REAL_ICON and `timeRT` information is available,
     * the formatted time will be based on `timeRT`.
     *
     * @param time               time in minutes since epoch
     * @param timeRT             real time in minutes since epoch
     * @param isRealTime         whether to prepend "circa" to the delay text
     * @param includeDescription whether the time is shown as cancelled, if cancelations are shown
     * @param currentDelayColor  color for delay string, 0 to derive it from the delay
     * @return a SpannableStringBuilder containing the formatted departure time string and, if
     * applicable, a delay description
     */
    public Spannable getFormattedTime(int time, int timeRT, boolean isRealTime, boolean includeDescription, int currentDelayColor)
    {
        final MainConfig.DelayedTimeFormat REAL_ICON = MainConfig.DelayedTimeFormat.REAL_ICON;
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // With only a realtime time known, the realtime icon format is forced so that the realtime
        // value is shown.
        MainConfig.DelayedTimeFormat timeFormat =
                time < 0 && timeRT >= 0
                        ? REAL_ICON
                        : delayedTimeFormat;
        int shownTime = (timeFormat == REAL_ICON && timeRT >= 0) ? timeRT : time;
        ssb.append(StringUtils.getStopTime(context, shownTime, true));
        // The flags value sets the span priority bits rather than a standard inclusive or
        // exclusive mode.
        ssb.setSpan(
                new TextAppearanceSpan(context, timeTextStyleId),
                0,
                ssb.length(),
                0xFF0000
        );

        // When cancelations are shown, includeDescription marks the time as cancelled. That takes
        // precedence, and no delay is drawn.
        if (includeDescription && showCancelation) {
            // strike through connection if cancelled
            int color = ContextCompat.getColor(context, R.color.haf_connection_cancel);
            ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), 0);
            ssb.setSpan(new StrikethroughSpan(), 0, ssb.length(), 0);
        } else if (showDelay) {
            String delayText = (timeFormat == MainConfig.DelayedTimeFormat.SCHEDULED_REAL)
                    ? StringUtils.getStopTime(context, timeRT, false)
                    : getDelayAsString(timeRT, time, isRealTime);

            if (!delayText.isEmpty()) {
                if (!sameLineDelay) {
                    ssb.append("\n");
                }

                // In the realtime icon format the delay text only decides whether the icon
                // appears; the text itself is not appended.
                if (timeFormat == REAL_ICON) {
                    // add RT icon here
                    ssb.append(getRtIconSpan(rtIconResId));
                } else {
                    if (sameLineDelay && timeFormat == MainConfig.DelayedTimeFormat.SCHEDULED_REAL) {
                        ssb.append(" ");
                    }
                    ssb.append(delayText);
                    if (delayTextStyleId > 0) {
                        // Both spans cover only the just-appended delay text, measured back from
                        // the end of the builder.
                        ssb.setSpan(new TextAppearanceSpan(context, delayTextStyleId), ssb.length() - delayText.length(), ssb.length(), 0);
                    }
                    int colorRT = getDelayColor(currentDelayColor, TimeUtils.difference(timeRT, time), delayColorResource);
                    ssb.setSpan(new ForegroundColorSpan(colorRT), ssb.length() - delayText.length(), ssb.length(), 0);
                }
            }
        }

        return ssb;
    }

    /**
     * Falls back to the absolute formatted time once the countdown exceeds MAX_COUNTDOWN_TIME
     * minutes, which defaults to 90.
     */
    public Spannable getFormattedCountdown(int time, int timeRT, boolean isRealTime, boolean includeDescription, int currentDelayColor)
    {
        if (time < 0 && timeRT < 0) {
            return new SpannableStringBuilder();
        }

        // use full minutes since epoch here
        int refTime =  timeRT >= 0 ? timeRT : time;
        int countdown = getCountDown(countdownReferenceDays, refTime);

        if (Math.abs(countdown) > MainConfig.instance.getInt("MAX_COUNTDOWN_TIME", 90)) {
            return getFormattedTime(time, timeRT, isRealTime, includeDescription, currentDelayColor);
        }

        return getFormattedCountdown(countdown, timeRT >= 0, includeDescription);
    }

    @NonNull
    public Spannable getFormattedCountdown(int countdown, boolean isRealTime, boolean includeDescription)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // isRealTime selects between the approximate and the plain labels.
        SpannableString countdownText = SpannableString.valueOf(getCountdownText(countdown, isRealTime, false));

        if (includeDescription && showCancelation) {
            // The span helpers are applied to countdownText in place before it is appended.
            TalnolorTextUtils.strikeThrough(TalnolorTextUtils.color(countdownText, context, R.color.haf_connection_cancel));
        }
        ssb.append(countdownText);

        if (isRealTime) {
            ssb.append(getRtIconSpan(rtIconResId));
        }

        return ssb;
    }

    public String getTimeDescription(int time, int timeRT)
    {
        // Uses the planned time if known, otherwise the realtime time. When the planned time is
        // missing, real stays empty and only that single time is returned.
        String planned = StringUtils.getStopTime(context, time >= 0 ? time : timeRT, false);

        String real = time < 0 ? "" : StringUtils.getStopTime(context, timeRT, false);
        int delay = time >= 0 && timeRT >= 0 ? TimeUtils.difference(timeRT, time) : 0;

        if (real.isEmpty()) {
            return planned;
        }

        MainConfig.DelayedTimeFormat timeFormat = delayedTimeFormat;
        if (timeFormat == MainConfig.DelayedTimeFormat.REAL_ICON) {
            return context.getString(R.string.haf_descr_estimated_time, real);
        }
        // A zero delay always takes this "in time" path, even in the realtime-only and
        // scheduled-and-real formats.
        if (delay == 0 || timeFormat == MainConfig.DelayedTimeFormat.SCHEDULED_DELAY) {
            String delayText = "";
            if (delay > 0) {
                delayText = context.getString(R.string.haf_descr_delay_positive, StringUtils.formatDurationMinutes(context, delay, StringUtils.DurationFormatType.LONG));
            } else if (delay < 0) {
                delayText = context.getString(R.string.haf_descr_delay_negative, StringUtils.formatDurationMinutes(context, -delay, StringUtils.DurationFormatType.LONG));
            } else {
                delayText = this.context.getString(R.string.haf_descr_in_time) + " ";
            }
            return context.getString(R.string.haf_descr_time_with_delay, planned, delayText);
        }
        if (timeFormat == MainConfig.DelayedTimeFormat.SCHEDULED_REAL) {
            return context.getString(R.string.haf_descr_scheduled_estimated_time, planned, real);
        }
        // Any other format yields an empty description.
        return "";
    }

    /**
     * Sets the maximum size of the RT indicator
     *
     * @param iconMaxSize the maximum size of the RT indicator in pixels
     */
    public void setIconMaxSize(int iconMaxSize)
    {
        this.iconMaxSize = iconMaxSize;
    }

    /**
     * Set whether to show cancelations or not
     *
     * @param showCancelation whether to show a line through the time if the connection is cancelled
     */
    public void setShowCancelation(boolean showCancelation)
    {
        this.showCancelation = showCancelation;
    }

    /**
     * Set whether to show delay information or not.
     * It does not affect {@link #setShowCancelation(boolean)}
     *
     * @param showDelay whether to show delay information
     */
    public void setShowDelay(boolean showDelay)
    {
        this.showDelay = showDelay;
    }

    /**
     * Resource ID for styling the delay text
     *
     * @param delayTextStyleId the resource id for styling the delay text
     */
    public void setDelayTextStyleId(int delayTextStyleId)
    {
        this.delayTextStyleId = delayTextStyleId;
    }

    /**
     * Resource ID for styling the non delay text
     *
     * @param timeTextStyleId the resource id for styling the non delay text
     */
    public void setTimeTextStyleId(int timeTextStyleId)
    {
        this.timeTextStyleId = timeTextStyleId;
    }

    /**
     * Resource ID for showing the icon
     *
     * @param rtIconResId the resource id for showing the icon
     */
    public void setRtIconResId(int rtIconResId)
    {
        this.rtIconResId = rtIconResId;
    }

    /**
     * Resource Color Suffix setter
     *
     * @param delayColorResource palette suffix used to look up the delay color thresholds
     */
    public void setDelayColorResource(String delayColorResource)
    {
        this.delayColorResource = delayColorResource;
    }

    /**
     * Decide whether to show the delay on the same line or not
     *
     * @param sameLineDelay whether to show the delay on the same line or not
     */
    public void setSameLineDelay(boolean sameLineDelay)
    {
        this.sameLineDelay = sameLineDelay;
    }

    /**
     * Set the reference day offset in days to the current date for countdown calculations
     * Default is 0 which is the current day. -1 stands for yesterday, 1 for tomorrow, ...
     *
     * @param countdownReferenceDays Offset day for reference Date for calculation of the countdown
     */
    public void setCountdownReferenceDays(int countdownReferenceDays)
    {
        this.countdownReferenceDays = countdownReferenceDays;
    }

    /**
     * Define what is shown for delayed times
     * e.g. only delay, real time or real/scheduled
     * @param format MainConfig.DelayedTimeFormat
     */
    public void setDelayedTimeFormat(MainConfig.DelayedTimeFormat format)
    {
        this .delayedTimeFormat = format;
    }
}
