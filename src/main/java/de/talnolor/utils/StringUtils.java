package de.talnolor.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.format.DateFormat;

import androidx.core.text.HtmlCompat;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.extension.DateFormatType;

import androidx.annotation.Nullable;

import app.talnolor.CalendarDate;
import app.talnolor.ConnectionSection;
import app.talnolor.Frequency;
import app.talnolor.IvGisObject;
import app.talnolor.JourneyDetails;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The texts of dates, times, durations and distances as the app shows them.
 */
public final class StringUtils {
    /** How much a duration is written out. */
    public enum DurationFormatType {
        /** e.g. "1 h 20 min" */
        NORMAL,
        /** e.g. "1:20 h" */
        SHORT,
        /** e.g. "1 hour 20 minutes", for screen readers */
        LONG
    }

    private StringUtils() {
    }

    /** Where the journey goes to (departure boards) or comes from (arrival boards). */
    public static String getJourneyDirection(Context context, Journey journey, boolean departure) {
        // A journey without its details (no origin) has no direction on arrival boards.
        return departure ? journey.getDestination() : journey instanceof JourneyDetails ? ((JourneyDetails) journey).getOrigin() : null;
    }

    /** The direction of a journey as departures show it: its destination. */
    public static String getJourneyDirection(Context context, Journey journey) {
        return getJourneyDirection(context, journey, true);
    }

    /** The direction of a journey: its destination. */
    public static String getJourneyDirection(Journey journey) {
        return journey.getDestination();
    }

    /**
     * The head line of a connection section (ProductLineView): a journey's name; a walk, bike or car section's
     * display name, else its kind with its duration.
     */
    public static String getConSectionHeaderText(Context context, @Nullable ConnectionSection section) {
        if (section == null) {
            return "";
        }
        if (section instanceof IvGisObject) {
            IvGisObject gis = (IvGisObject) section;
            if (gis.getDisplayName() != null) {
                return gis.getDisplayName();
            }
            String duration = section.getDuration() < 0 ? "" : formatDurationPdb(context, section.getDuration());
            return context.getString(R.string.haf_section_gis_header, context.getString(R.string.haf_section_gis_walk), duration).trim();
        }
        return section.getName() != null ? section.getName() : "";
    }

    /**
     * The travel infos of a section (ProductLineView): its duration and, where known, its distance, joined by
     * commas; the flags choose duration, distance, change time and the long duration form.
     */
    public static String getTravelInfos(Context context, @Nullable ConnectionSection section, boolean withDuration,
                                        boolean withDistance, boolean withChange, boolean longForm) {
        if (section == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (withDuration && section.getDuration() >= 0) {
            text.append(formatDurationPdb(context, section.getDuration(), longForm ? DurationFormatType.LONG : DurationFormatType.NORMAL));
        }
        if (withDistance && section.getDistance() > 0) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(getFormattedDistance(context, section.getDistance()));
        }
        if (withChange && section.getChangeDuration() > 0) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(formatDurationMinutes(context, section.getChangeDuration()));
        }
        return text.toString();
    }

    /** How many more journeys of a section's line run in its frequency (ProductLineView); null without one. */
    @Nullable
    public static String getProductFrequencyText(Context context, @Nullable ConnectionSection section) {
        if (!(section instanceof Journey)) {
            return null;
        }
        Frequency frequency = ((Journey) section).getFrequency();
        if (frequency == null || frequency.getCount() <= 0) {
            return null;
        }
        return context.getString(R.string.haf_section_frequency, frequency.getCount());
    }

    /** The legend of the real-time icon (connection details, with the REAL_ICON time format). */
    public static String getRealTimeNoteText(Context context) {
        return context.getString(R.string.haf_legend_realtime);
    }

    /** The note the app shows under results (text haf_note_text, as HTML); empty when it has none. */
    public static Spanned getNoteText(Context context) {
        return HtmlCompat.fromHtml(context.getString(R.string.haf_note_text), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    private static String format(Context context, int patternRes, CalendarDate date) {
        SimpleDateFormat format = new SimpleDateFormat(context.getString(patternRes), locale(context));
        format.setTimeZone(java.util.TimeZone.getDefault());
        return format.format(new java.util.Date(date.getTimeInMillis()));
    }

    private static int datePattern(DateFormatType type) {
        switch (type) {
            case SHORT:
                return R.string.haf_date_format_short;
            case SHORT_NODAY:
                return R.string.haf_date_format_short_noday;
            case VERY_SHORT:
                return R.string.haf_date_format_xshort;
            case LONG:
                return R.string.haf_date_format_long;
            case DESCRIPTION:
                return R.string.haf_descr_date_format;
            default:
                return R.string.haf_date_format;
        }
    }

    /** The date, as "Today"/"Tomorrow"/"Yesterday" with the date where it is one of those. */
    public static String getNiceDate(Context context, CalendarDate date) {
        return getNiceDate(context, date, false, false, DateFormatType.NORMAL);
    }

    public static String getNiceDate(Context context, CalendarDate date, boolean absoluteOnly, DateFormatType type) {
        return getNiceDate(context, date, absoluteOnly, false, type);
    }

    /**
     * The date in the given form. Unless absoluteOnly, yesterday, today and tomorrow are named as
     * such; continued uses the forms that go inside a sentence ("today") and may leave out the date.
     */
    public static String getNiceDate(Context context, CalendarDate date, boolean absoluteOnly, boolean continued,
                                     DateFormatType type) {
        if (date == null) {
            return "";
        }
        String absolute = format(context, datePattern(type != null ? type : DateFormatType.NORMAL), date);
        if (absoluteOnly) {
            return absolute;
        }
        int days = date.getDayNumber() - DateTimeUtils.newDateTime().getDayNumber();
        int relativeRes;
        if (days == 0) {
            relativeRes = continued ? R.string.haf_date_today_cont : R.string.haf_date_today;
        } else if (days == 1) {
            relativeRes = continued ? R.string.haf_date_tomorrow_cont : R.string.haf_date_tomorrow;
        } else if (days == -1) {
            relativeRes = continued ? R.string.haf_date_yesterday_cont : R.string.haf_date_yesterday;
        } else {
            return absolute;
        }
        int combinedRes = continued ? R.string.haf_date_format_prefer_relative_only : R.string.haf_date_format_combined;
        return context.getString(combinedRes, context.getString(relativeRes), absolute);
    }

    /** The time of day, in the 24 or 12 hour form of the device. */
    public static String getNiceTime(Context context, CalendarDate date) {
        if (date == null) {
            return "";
        }
        if (DateFormat.is24HourFormat(context)) {
            return format(context, R.string.haf_time_format_24, date);
        }
        int hour = date.get(java.util.Calendar.HOUR_OF_DAY);
        return format(context, R.string.haf_time_format_12, date)
                + context.getString(hour < 12 ? R.string.haf_time_am : R.string.haf_time_pm);
    }

    /**
     * A stop time given as hhmm (hours past 23 are on the following days); "" for a negative
     * time. With showDayOffset the days after the first are added, e.g. "01:30 (+1)".
     */
    public static String getStopTime(Context context, int time, boolean showDayOffset) {
        if (time < 0) {
            return "";
        }
        int days = time / 2400;
        String text = getNiceTime(context, new CalendarDate(0, time % 2400));
        if (showDayOffset && days > 0) {
            return context.getString(R.string.haf_stop_time_day_offset, text, days);
        }
        return text;
    }

    /** Minutes from a duration written as ddhhmm (days, hours, minutes). */
    private static int pdbToMinutes(int duration) {
        return (duration / 10000) * 1440 + ((duration / 100) % 100) * 60 + duration % 100;
    }

    public static String formatDurationMinutes(Context context, int minutes) {
        return formatDurationMinutes(context, minutes, DurationFormatType.NORMAL);
    }

    /** The duration of the given minutes in the given form. */
    public static String formatDurationMinutes(Context context, int minutes, DurationFormatType type) {
        int total = Math.abs(minutes);
        int days = total / 1440;
        int hours = (total % 1440) / 60;
        int mins = total % 60;
        String sign = minutes < 0 ? "-" : "";
        if (type == DurationFormatType.LONG) {
            StringBuilder text = new StringBuilder(sign);
            if (days > 0) {
                text.append(context.getResources().getQuantityString(R.plurals.haf_duration_long_days, days, days)).append(' ');
            }
            if (hours > 0) {
                text.append(context.getResources().getQuantityString(R.plurals.haf_duration_long_hours, hours, hours)).append(' ');
            }
            if (mins > 0 || (days == 0 && hours == 0)) {
                text.append(context.getResources().getQuantityString(R.plurals.haf_duration_long_minutes, mins, mins));
            }
            return text.toString().trim();
        }
        if (days == 0 && hours == 0) {
            return sign + context.getString(R.string.haf_duration_minutes, mins);
        }
        if (type == DurationFormatType.SHORT) {
            return sign + context.getString(R.string.haf_duration_hours_minutes_short, days * 24 + hours, mins);
        }
        if (days > 0) {
            return sign + context.getString(R.string.haf_duration_days_hours_minutes, days, hours, mins);
        }
        return sign + context.getString(R.string.haf_duration_hours_minutes, hours, mins);
    }

    /** As {@link #formatDurationMinutes(Context, int, DurationFormatType)}, resolved when shown. */
    public static Text formatDurationMinutes(final int minutes, final DurationFormatType type) {
        return new Text.Combine(new Text[0], (context, parts) -> formatDurationMinutes(context, minutes, type));
    }

    public static String formatDurationPdb(Context context, int duration) {
        return formatDurationPdb(context, duration, DurationFormatType.NORMAL);
    }

    /** A duration written as ddhhmm (days, hours, minutes), in the given form. */
    public static String formatDurationPdb(Context context, int duration, DurationFormatType type) {
        return formatDurationMinutes(context, pdbToMinutes(duration), type);
    }

    public static Text formatDurationPdb(int duration, DurationFormatType type) {
        return formatDurationMinutes(pdbToMinutes(duration), type);
    }

    /** A distance in meters: meters below 1 km, else kilometers with one decimal. */
    public static String getFormattedDistance(Context context, int meters) {
        if (meters < 1000) {
            return context.getString(R.string.haf_distance_meters, meters);
        }
        String km = String.format(locale(context), meters < 10000 ? "%.1f" : "%.0f", meters / 1000.0);
        return context.getString(R.string.haf_distance_kilometers, km);
    }

    public static Text getFormattedDistance(final int meters) {
        return new Text.Combine(new Text[0], (context, parts) -> getFormattedDistance(context, meters));
    }

    /** A height or height difference in meters. */
    public static String getFormattedAltitude(Context context, int meters) {
        return context.getString(R.string.haf_altitude_meters, meters);
    }

    /** The point as latitude, longitude in degrees. */
    public static String formatCoordinates(Context context, GeoPoint point) {
        return String.format(locale(context), context.getString(R.string.haf_coordinates_format),
                point.getLatitude(), point.getLongitude());
    }

    /** The text in double quotes. */
    public static String makeDoubleQuoted(CharSequence text) {
        return "\u201C" + (text != null ? text : "") + "\u201D";
    }

    /** The label of the kind of platform, e.g. "Platform", "Pier" or "Gate". */
    public static Text getLongIdForPlatform(Platform platform) {
        TalnolorDataTypes.PlatformType type = platform != null ? platform.getPlatformType() : TalnolorDataTypes.PlatformType.UNKNOWN;
        switch (type) {
            case STOP_PLATFORM:
                return new Text.FromResource(R.string.haf_platform_type_stop_platform);
            case PIER:
                return new Text.FromResource(R.string.haf_platform_type_pier);
            case GATE:
                return new Text.FromResource(R.string.haf_platform_type_gate);
            case FLOOR:
                return new Text.FromResource(R.string.haf_platform_type_floor);
            case PARKING_LOT:
                return new Text.FromResource(R.string.haf_platform_type_parking_lot);
            case CHECK_IN:
                return new Text.FromResource(R.string.haf_platform_type_check_in);
            case CHECK_OUT:
                return new Text.FromResource(R.string.haf_platform_type_check_out);
            default:
                return new Text.FromResource(R.string.haf_platform_type_platform);
        }
    }

    /** The platform's name in the format formatRes (with %1$s for the name); "" without a name (StopLineView compares it). */
    public static String formatPlatform(Context context, Platform platform, int formatRes) {
        if (platform == null || platform.getDisplayName() == null || platform.getDisplayName().isEmpty()) {
            return "";
        }
        return context.getString(formatRes, platform.getDisplayName());
    }

    /** As {@link #formatPlatform(Context, Platform, int)}, resolved when shown. */
    public static Text formatPlatform(final Platform platform, final int formatRes) {
        return new Text.Combine(new Text[0], (context, parts) -> {
            String text = formatPlatform(context, platform, formatRes);
            return text != null ? text : "";
        });
    }

    /** The platform with the label of its kind in the format formatRes (%1$s label, %2$s name). */
    public static String formatPlatformLong(Context context, Platform platform, int formatRes) {
        if (platform == null || platform.getDisplayName() == null || platform.getDisplayName().isEmpty()) {
            return null;
        }
        return context.getString(formatRes, getLongIdForPlatform(platform).get(context), platform.getDisplayName());
    }

    /** The departure or arrival platform of the stop for screen readers; "" without one. */
    public static String getPlatformDescription(Context context, Stop stop, boolean departure) {
        Platform platform = stop == null ? null : departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
        String text = formatPlatform(context, platform, R.string.haf_descr_platform);
        return text != null ? text : "";
    }
}
