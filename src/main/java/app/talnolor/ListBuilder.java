package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of a station board from its data: the header with the board's messages, the
 * entries and the footer.
 */
public abstract class ListBuilder {
    @NonNull
    public final Context context;
    @Nullable
    public final StationTableData storage;
    @Nullable
    public final StationBoardHeaderHolder header;
    @Nullable
    public final FooterItem footer;

    public ListBuilder(@NonNull Context context, @Nullable StationTableData storage, @Nullable StationBoardHeaderHolder header, @Nullable FooterItem footer) {
        this.context = context;
        this.storage = storage;
        this.header = header;
        this.footer = footer;
    }

    /** The rows of the board; realtime asks entries to show realtime (countdown) times. */
    public abstract List<ListItem> buildItems(boolean realtime);

    /** The rows already built, with their entries refreshed. */
    public abstract List<ListItem> refreshItems(boolean realtime);

    /** A new list of the rows, for the adapter to own. */
    @NonNull
    public final List<ListItem> buildList(boolean realtime) {
        return new ArrayList<>(buildItems(realtime));
    }

    /**
     * An entry shows its bottom divider only when the next row is an entry too, so the last entry
     * before a header or the footer has none.
     */
    public static void finishItems(@NonNull List<?> items) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof EntryItem) {
                ((EntryItem) item).dividerVisible = i + 1 < items.size() && items.get(i + 1) instanceof EntryItem;
            }
        }
    }
}
