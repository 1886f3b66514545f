/*
 * A variant of the grouped station board entry that uses a compact view model and never shows the
 * upper message list, because its message adapter factory returns null.
 */
package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.talnolor.CompactStationBoardItemInfo;
import app.talnolor.JourneyDetails;
import app.talnolor.MessageListAdapter;
import app.talnolor.StationBoardItemInfo;

public class StationTableEntryGroupedCompactView extends StationTableEntryGroupedView {

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final StationBoardItemInfo createViewModel() {
        return new CompactStationBoardItemInfo(getContext());
    }

    @Nullable
    @Override
    public final MessageListAdapter createMessageAdapter(JourneyDetails details) {
        return null;
    }

}
