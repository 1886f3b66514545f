package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * A named push abo made by {@link AboFactory}: the monitoring settings of {@link MonitorSubscription}
 * with the time of day in which it notifies.
 */
public class Abo extends MonitorSubscription {
    @NonNull
    private String id = UUID.randomUUID().toString();
    @Nullable
    public String name;
    @Nullable
    public CalendarDate notifyStartTime;
    @Nullable
    public CalendarDate notifyExpireTime;

    @NonNull
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    @Override
    public Abo createCopy() {
        Abo copy = new Abo();
        copyFrom(copy);
        copy.name = name;
        copy.notifyStartTime = notifyStartTime == null ? null : new CalendarDate(notifyStartTime);
        copy.notifyExpireTime = notifyExpireTime == null ? null : new CalendarDate(notifyExpireTime);
        return copy;
    }
}
