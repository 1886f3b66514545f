package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * An item about one location (with the date it belongs to, if any) that the user can act on; a
 * connection's item is about its destination on its date.
 */
public abstract class LocationItemBase {
    @NonNull
    protected final Location location;
    @Nullable
    protected final CalendarDate date;

    protected LocationItemBase(@NonNull Location location, @Nullable CalendarDate date) {
        this.location = location;
        this.date = date;
    }

    protected LocationItemBase(@NonNull Connection connection) {
        this(connection.getArrivalStop().getLocation(), connection.getDate());
    }

    /** Runs the item's action, e.g. sends the location by SMS. */
    public abstract void onAction(@NonNull Context context);

    public abstract LocationItemType getType();
}
