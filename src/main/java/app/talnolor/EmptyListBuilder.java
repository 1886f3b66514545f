package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A station board without journeys: only the footer, which carries the board's messages and the
 * button for later journeys; the screen shows the board's empty message above it.
 */
public final class EmptyListBuilder extends ListBuilder {

    public EmptyListBuilder(@NonNull Context context, @Nullable StationTableData storage, @Nullable FooterItem footer) {
        super(context, storage, null, footer);
    }

    @Override
    public List<ListItem> buildItems(boolean realtime) {
        List<ListItem> items = new ArrayList<>();
        if (footer != null) {
            items.add(footer);
        }
        return items;
    }

    @Override
    public List<ListItem> refreshItems(boolean realtime) {
        return buildItems(realtime);
    }
}
