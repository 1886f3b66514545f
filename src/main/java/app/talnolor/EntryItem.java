package app.talnolor;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * A row of the station board that stands for a journey: its id keeps the row in place while the
 * board is updated.
 */
public abstract class EntryItem implements ListItem {
    public final String id;
    public boolean dividerVisible = true;
    @Nullable
    public View.OnClickListener clickListener;

    protected EntryItem(String id) {
        this.id = id;
    }

    /** Brings the shown times up to date; realtime shows them as countdown. */
    public abstract void refresh(boolean realtime);

    /** The id of a journey's row: its line, destination and scheduled time at the stop. */
    public static String idOf(JourneyDetails journey) {
        return journey.getName() + "|" + journey.getDestination() + "|" + journey.getStop().getDepartureTime() + "|" + journey.getStop().getArrivalTime();
    }
}
