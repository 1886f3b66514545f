package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.android.stationtable.R;

/**
 * A row of the grouped station board: the journeys of one line and direction, shown by a
 * StationTableEntryGroupedView from its view model.
 */
public final class GroupedEntryItem extends EntryItem {
    @NonNull
    public final StopDescriptionFormatter formatter;
    @NonNull
    public final StationBoardItemInfo viewModel;

    public GroupedEntryItem(@NonNull StopDescriptionFormatter formatter, @NonNull JourneyDetails journey, @NonNull StationBoardItemInfo viewModel) {
        super(idOf(journey));
        this.formatter = formatter;
        this.viewModel = viewModel;
    }

    @Override
    public void refresh(boolean realtime) {
        viewModel.setRealtime(realtime);
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_entry_grouped_view;
    }
}
