/*
 * Builds a station board's rows ungrouped: one StopEntryItem per journey of storage, each
 * refreshed for the realtime flag, with the header first and the footer last. refreshItems works
 * on the list the last buildItems made, so it shows nothing before a build. Both methods return
 * the same list instance.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The station board in time order: one row per journey, the board's messages above and the
 * footer below.
 */
public final class UngroupedListBuilder extends ListBuilder {
    private final ArrayList<ListItem> items = new ArrayList<>();

    public UngroupedListBuilder(@NonNull Context context, @Nullable StationTableData storage, @Nullable StationBoardHeaderHolder header, @Nullable FooterItem footer) {
        super(context, storage, header, footer);
    }

    @Override
    public List<ListItem> buildItems(boolean realtime) {
        // The one list is cleared and reused, so a list returned earlier changes with each build.
        items.clear();
        if (storage == null) {
            return items;
        }
        // Without an entry list, the rows are shown as departures.
        boolean departure = storage.entryList == null || storage.entryList.isDeparture();
        for (JourneyDetails journey : storage.journeys) {
            StopEntryItem item = new StopEntryItem(context, journey, departure);
            item.refresh(realtime);
            items.add(item);
        }
        // Inserted at index 0 after the journey rows, so the header comes first; a header whose
        // adapter is empty is left out.
        if (header != null && header.adapter != null && header.adapter.getCount() > 0) {
            items.add(0, header);
        }
        if (footer != null) {
            items.add(footer);
        }
        finishItems(items);
        return items;
    }

    @Override
    public List<ListItem> refreshItems(boolean realtime) {
        // Only EntryItem rows are refreshed; the header and footer stay as they are.
        for (ListItem item : items) {
            if (item instanceof EntryItem) {
                ((EntryItem) item).refresh(realtime);
            }
        }
        return items;
    }
}
