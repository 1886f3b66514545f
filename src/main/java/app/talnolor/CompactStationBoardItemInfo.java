package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The view model of the compact grouped board entry (StationTableEntryGroupedCompactView).
 */
public class CompactStationBoardItemInfo extends StationBoardItemInfo {

    public CompactStationBoardItemInfo(@NonNull Context context) {
        super(context);
    }
}
