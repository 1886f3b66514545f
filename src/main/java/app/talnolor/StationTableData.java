package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * What the station board shows: the loaded entry list and the journeys of it that pass the
 * product filter, in the list's order.
 */
public final class StationTableData {
    @Nullable
    public final EntryList entryList;
    @NonNull
    public final List<JourneyDetails> journeys;

    public StationTableData(@Nullable EntryList entryList, @NonNull List<JourneyDetails> journeys) {
        this.entryList = entryList;
        this.journeys = journeys;
    }

    /** True while no entry list has been loaded yet. */
    public boolean getShowProgress() {
        return entryList == null;
    }

    /** True when an entry list is loaded but none of its journeys passes the filter. */
    public boolean getShowNoResults() {
        return entryList != null && journeys.isEmpty();
    }
}
