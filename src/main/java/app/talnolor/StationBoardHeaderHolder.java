/*
 * Provides the layout for a station board's header row, and holds a context plus an adapter field
 * that stays null until assigned from outside.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.stationtable.R;

/**
 * The first row of a station board: the board's own messages.
 */
public final class StationBoardHeaderHolder implements ListItem {
    @NonNull
    public final Context context;
    @Nullable
    public CustomListAdapter adapter;

    public StationBoardHeaderHolder(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_header_message_view;
    }
}
