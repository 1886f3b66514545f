package app.talnolor;

import android.content.Context;

import androidx.annotation.Nullable;

import de.talnolor.utils.StringUtils;

/**
 * What a connection group's tab shows of its connections: the shortest travel time (minutes) and the fewest changes;
 * null where the group has no connection yet.
 */
public class ConnectionGroupMetrics {
    @Nullable
    public final Integer duration;
    @Nullable
    public final Integer changes;

    public ConnectionGroupMetrics(@Nullable Integer duration, @Nullable Integer changes) {
        this.duration = duration;
        this.changes = changes;
    }

    @Nullable
    public String getDurationText(Context context) {
        return duration == null ? null : StringUtils.formatDurationPdb(context, duration);
    }

    @Nullable
    public String getChangesText(Context context) {
        return changes == null ? null : context.getString(de.talnolor.android.R.string.haf_changes_descr, String.valueOf(changes));
    }
}
