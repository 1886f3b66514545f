/*
 * Room type converters that flatten monitor statuses, string lists and seven-day flag arrays into
 * single text columns and back. Each pair maps null to null in both directions.
 */
package app.talnolor;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import java.util.Arrays;
import java.util.List;

public final class RoomConverters {
    @TypeConverter
    public static MonitorSubscription.MonitorStatus statusFromString(@Nullable String value) {
        // valueOf throws IllegalArgumentException for a stored name that matches no constant.
        return value == null ? null : MonitorSubscription.MonitorStatus.valueOf(value);
    }

    @TypeConverter
    public static String statusToString(@Nullable MonitorSubscription.MonitorStatus status) {
        return status == null ? null : status.name();
    }

    @TypeConverter
    public static List<String> stringListFromString(@Nullable String value) {
        // An empty column reads back as an empty list rather than a list holding one empty string,
        // so an empty list written as "" round-trips; items must not contain ';', since reading
        // splits on every occurrence.
        return value == null ? null : value.isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.split(";"));
    }

    @TypeConverter
    public static String stringListToString(@Nullable List<String> list) {
        return list == null ? null : TextUtils.join(";", list);
    }

    @TypeConverter
    public static boolean[] weekdaysFromString(@Nullable String value) {
        if (value == null) {
            return null;
        }
        boolean[] result = new boolean[7];
        // Reads exactly the first seven characters, so a non-null value must be at least seven
        // long; e.g. "1000001" marks only indices 0 and 6 true.
        for (int i = 0; i < 7; ++i) {
            result[i] = value.charAt(i) == '1';
        }
        return result;
    }

    @TypeConverter
    public static String weekdaysToString(@Nullable boolean[] weekdays) {
        if (weekdays == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Writes one character per element, so only a seven-element array reads back unchanged.
        for (boolean day : weekdays) {
            if (day) {
                builder.append("1");
            } else {
                builder.append("0");
            }
        }
        return builder.toString();
    }
}
