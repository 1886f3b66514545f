package app.talnolor;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import de.talnolor.shortcuts.ShortcutType;

import java.util.Date;

/**
 * How the app database stores the types its columns don't hold natively: dates as milliseconds
 * since the epoch, shortcut types by name.
 */
public class Converters {

    @Nullable
    @TypeConverter
    public Long fromDate(@Nullable Date date) {
        return date != null ? date.getTime() : null;
    }

    @Nullable
    @TypeConverter
    public Date toDate(@Nullable Long millis) {
        return millis != null ? new Date(millis) : null;
    }

    @Nullable
    @TypeConverter
    public String fromShortcutType(@Nullable ShortcutType type) {
        return type != null ? type.name() : null;
    }

    @Nullable
    @TypeConverter
    public ShortcutType toShortcutType(@Nullable String name) {
        return name != null ? ShortcutType.valueOf(name) : null;
    }
}
