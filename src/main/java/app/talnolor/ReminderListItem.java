/*
 * Adapts a Reminder to the list-item model of a tree recycler list. Title and destination are the
 * departure and arrival stop names of the reminder's connection; the note joins date, departure
 * time and the reminder options that are set; the content description is built from those three
 * texts. Delete and edit buttons follow config flags, the remaining display choices are fixed.
 */
package app.talnolor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

import java.util.Objects;

public final class ReminderListItem extends ListItemModel<Reminder> {

    public final Context context;

    public final Reminder item;

    public ReminderListItem(Context context, Reminder item) {
        super(item);
        this.item = item;
        this.context = context;
    }

    @Override
    public String getDestination() {
        return item.connection.getArrivalStop().getLocation().getName();
    }

    @Override
    @Nullable
    public String getNote() {
        // The base note is the formatted connection date, a comma and the formatted departure
        // time; each check below appends a comma and one localized text, so with every option set
        // the note has six comma-separated parts in fixed order.
        String note = StringUtils.getNiceDate(context, item.connection.getDate(), true,
                DateFormatType.NORMAL) + ", " + StringUtils.getStopTime(context,
                item.connection.getDepartureStop().getDepartureTime(), false);
        Resources res = context.getResources();
        // Only positive minute values add text; 0 or a negative value adds nothing.
        if (item.boardReminderMinutes > 0) {
            StringBuilder sb = new StringBuilder(note).append(", ");
            sb.append(res.getString(de.talnolor.spf.R.string.haf_push_reminder_board));
            note = sb.toString();
        }
        if (item.leaveReminderMinutes > 0) {
            StringBuilder sb = new StringBuilder(note).append(", ");
            sb.append(res.getString(de.talnolor.spf.R.string.haf_push_reminder_change));
            note = sb.toString();
        }
        if (item.checkOutMinutes > 0) {
            StringBuilder sb = new StringBuilder(note).append(", ");
            sb.append(res.getString(de.talnolor.spf.R.string.haf_push_reminder_leave));
            note = sb.toString();
        }
        if (item.alertFlag) {
            StringBuilder sb = new StringBuilder(note).append(", ");
            sb.append(res.getString(de.talnolor.spf.R.string.haf_push_reminder_check_out));
            note = sb.toString();
        }
        return note;
    }

    @Override
    public String getTitle() {
        return item.connection.getDepartureStop().getLocation().getName();
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.haf_ic_reminder);
    }

    @Override
    public String getContentDescription() {
        // getNote runs again on every call, so the description always reflects the current
        // reminder options.
        return TextFormatter.buildDescription(context, false, 0, 0, getTitle(), getDestination(), getNote());
    }

    @Override
    public boolean hasDeleteButton() {
        // The delete button stays off unless PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON is set, while
        // editing below defaults to on through REMINDERS_EDIT_ALLOWED.
        return AppMainConfig.instance.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override
    public boolean hasEditButton() {
        return AppMainConfig.instance.getBoolean("REMINDERS_EDIT_ALLOWED", true);
    }

    @Override
    public boolean isItemSame(@NonNull TreeRecyclerAdapter.Node other) {
        // Items match only if both are reminder items, their freshly built notes are equal and the
        // base class also matches them.
        return other instanceof ReminderListItem &&
                Objects.equals(getNote(), ((ReminderListItem) other).getNote()) &&
                super.isItemSame(other);
    }

    @Override
    public boolean isContentSame(@NonNull TreeRecyclerAdapter.Node other) {
        if (!(other instanceof ReminderListItem)) {
            return false;
        }
        // Content matches for the same connection object or connections with equal ids;
        // Objects.equals also treats two null ids as equal.
        Connection otherConnection = ((ReminderListItem) other).item.connection;
        Connection connection = item.connection;
        return connection == otherConnection ||
                Objects.equals(connection.getId(), otherConnection.getId());
    }

    @Override
    public int getLabelVisibility() {
        // No label, badge, alternatives or messages button is shown, but a details button and the
        // subtitle area are.
        return View.GONE;
    }

    @Override
    public int getBadgeBackgroundResId() {
        return 0;
    }

    @Override
    public boolean hasAlternativesButton() {
        return false;
    }

    @Override
    public boolean hasMessagesButton() {
        return false;
    }

    @Override
    public boolean isBadgeVisible() {
        return false;
    }

    @Override
    public boolean hasDetailsButton() {
        return true;
    }

    @Override
    public CharSequence getLabel() {
        return null;
    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public int getNoteStyle() {
        return 8;
    }

    @Override
    public int getSubtitleVisibility() {
        return View.VISIBLE;
    }
}
