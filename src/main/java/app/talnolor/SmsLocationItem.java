/*
 * Location item of type SMS whose action passes the item's location to AppUtils.sendSMS. It can be
 * built from a location with an optional install date, or from a connection; the base class
 * handles both.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

public final class SmsLocationItem extends LocationItemBase {
    public SmsLocationItem(@NonNull Location location, @Nullable CalendarDate installdate) {
        super(location, installdate);
    }

    public SmsLocationItem(@NonNull Connection connection) {
        super(connection);
    }

    @Override
    public final void onAction(@NonNull Context context) {
        AppUtils.sendSMS(context, location);
    }

    @Override
    public final LocationItemType getType() {
        return LocationItemType.SMS;
    }
}
