package app.talnolor;

import android.view.View;

import androidx.annotation.Nullable;

import de.talnolor.maps.floorchooser.FloorChooserLimitedAdapter;

/**
 * Click on the "more" entry of the floor chooser on the map. The action number names the entry
 * kind; 8 is the "more" entry.
 */
public final class MoreEntryClickListener implements View.OnClickListener {
    public static final int ACTION_MORE = 8;

    @Nullable
    private final FloorChooserLimitedAdapter.MoreClickListener listener;
    private final int action;

    public MoreEntryClickListener(@Nullable FloorChooserLimitedAdapter.MoreClickListener listener, int action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == ACTION_MORE && listener != null) {
            listener.onMoreClicked();
        }
    }
}
