package de.talnolor.ui.history.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.talnolor.common.R;

import lib.core.data.DurationFormatter;
import lib.core.data.history.DurationHistoryItem;
import lib.core.data.history.HistoryItemHolder;
import lib.core.data.relation.RelationHistoryEntry;
import lib.core.data.relation.sync.Duration;
import lib.core.format.text.common.TrackingPayloadCodec;
import de.talnolor.utils.ViewUtils;

/**
 * View that represents a relation history item.
 */
public abstract class RelationHistoryItemView extends HistoryItemView<RelationHistoryEntry> {

    public View progressView;

    public ImageView imageView;

    public TextView downloadDurationView;

    public boolean loading;

    /**
     * The layout is inflated here, and getLayoutRes is called on the subclass before the subclass
     * constructor body has run, so it must return a constant.
     */
    public RelationHistoryItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(getLayoutRes());
    }

    @Override
    public void initViews() {
        super.initViews();

        progressView = findViewById(R.id.progress_load_marker);
        imageView = (ImageView) findViewById(R.id.image_history_item);
        downloadDurationView = (TextView) findViewById(R.id.text_history_item_download_duration);
    }

    @Override
    public void setHistoryItem(@NonNull final HistoryItemHolder<RelationHistoryEntry> historyItem) {
        super.setHistoryItem(historyItem);

        // Items without duration information keep their previous icon and duration text.
        if (this.historyItem instanceof DurationHistoryItem) {
            final Duration duration = ((DurationHistoryItem) this.historyItem).getDuration();
            // The icon reflects sync state: a non-null duration counts as synced, so
            // getIconRes(true) is used.
            final Drawable drawable = ContextCompat.getDrawable(getContext(), getIconRes(duration != null));
            // The layout may lack the image view, so a missing one is tolerated.
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
            String durationText;
            if (duration == null) {
                // A null text clears the duration view for unsynced items.
                durationText = null;
            } else {
                durationText = TrackingPayloadCodec.formatDuration(getContext(), new DurationFormatter(), duration.value, true);
            }

            ViewUtils.setText(downloadDurationView, durationText);
        }
    }

    /**
     * Set the new loading status.
     *
     * @param loading true when is currently loading.
     */
    public synchronized void setLoading(final boolean loading) {
        this.loading = loading;
        // INVISIBLE keeps the marker's space in the layout, so rows do not shift when loading
        // toggles.
        progressView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Get the icon resource id for the current item type.
     *
     * @param synced true if item is synced, otherwise false.
     * @return The resource id of the icon.
     */
    abstract public int getIconRes(final boolean synced);

    /**
     * Get the layout resource id.
     *
     * @return The resource id that has to be inflated in the constructor using {@link
     * #inflateLayout(int)}.
     */
    abstract public int getLayoutRes();
}
