package de.talnolor.ui.view;

import de.talnolor.utils.StringUtils;

import app.talnolor.CalendarDate;
import app.talnolor.ConnectionHeaderUpdater;
import app.talnolor.StopList;

/**
 * ConnectionHeaderView implementation for a stop sequence.
 * <p>
 * Use {@link #setData(StopList)} to set a new stop list. Calling
 * it with <tt>null</tt> is perfectly fine.
 */
public class StopSequenceHeaderView extends ConnectionHeaderView {

    @SuppressWarnings("unused")
    protected StopSequenceHeaderView() {
        // Passes null context and attributes; this constructor is marked as unused.
        super(null, null);
    }

    public StopList stopSequence;

    @Override
    public final String targetName() {
        // The target is the name of the last stop, or null when there is no list or the list is
        // empty.
        if (stopSequence != null && stopSequence.getStopCount() >= 1) {
            return stopSequence.getStop(stopSequence.getStopCount() - 1).getLocation().getName();
        }
        return null;
    }

    @Override
    public final String dateText() {
        if (stopSequence == null) {
            return null;
        }
        CalendarDate start = stopSequence.getDate();

        // Returns null when the list has no date.
        return start != null ? StringUtils.getNiceDate(getContext(), start) : null;
    }

    @Override
    public final String startName() {
        if (stopSequence != null && stopSequence.getStopCount() >= 1) {
            return stopSequence.getStop(0).getLocation().getName();
        }
        return null;
    }

    /**
     * Update data from the given stop list. The header is updated asynchronously
     * via a posted runnable.
     */
    public void setData(StopList stopSequence) {
        // The field is set synchronously, while the header refresh runs later on the UI thread, so
        // the getters above must tolerate null.
        this.stopSequence = stopSequence;
        post(new ConnectionHeaderUpdater(this));
    }

}
