/*
 * Feeds a dial view. A center view stands for the current position, and getCount item slots each
 * show the SmartLocationCandidate at that index, or an empty slot when there are fewer items than
 * slots. setItems refills the list from history entries and refreshes the dial. Clicks on the
 * center and on items are reported to the optional SelectionListener.
 */
package app.talnolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.spf.R;
import de.talnolor.ui.view.DialCenterView;
import de.talnolor.ui.view.DialTakeMeThereItemView;
import de.talnolor.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartLocationDialAdapter extends DialAdapter {

    public Context context;
    /**
     * A fixed slot count that does not depend on how many items are present; getItem returns null
     * for slots past the end of items.
     */
    public final int count;
    @NonNull
    public final ArrayList<SmartLocationCandidate> items = new ArrayList<>();

    @Nullable
    public SelectionListener listener;

    public SmartLocationDialAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    @Override
    public DialCenterView getDialCenterView(View view) {
        DialCenterView centerView;
        if (view == null) {
            centerView = new DialCenterView(context);
        } else {
            centerView = (DialCenterView) view;
        }
        // Title, image, tag and listener are set again on every call, so a recycled view never
        // keeps state from an earlier bind.
        centerView.setTitle(context.getResources().getString(R.string.haf_kids_dial_current_psition));
        centerView.setImage(de.talnolor.android.R.drawable.haf_waehlscheibe_location);
        // The drag-and-drop tag carries a location for the current position, built on each call.
        centerView.setTag(R.id.tag_drag_and_drop, LocationUtils.createCurrentPosition(context));
        centerView.setOnClickListener(v -> {
            // Clicking the center refreshes the dial first and then reports dismissal, when a
            // listener is set.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onDismissed();
            }
        });
        return centerView;
    }
    @Override
    public SmartLocationCandidate getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Every slot reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DialTakeMeThereItemView itemView;
        if (view instanceof DialTakeMeThereItemView) {
            itemView = (DialTakeMeThereItemView) view;
        } else {
            itemView = new DialTakeMeThereItemView(context);
        }
        // Null for empty slots; setItem receives that null, and the drag tag is set only for a
        // real item.
        SmartLocationCandidate item = getItem(position);
        itemView.setItem(item);
        if (null != item)
            itemView.setTag(R.id.tag_drag_and_drop, item.getLocation());

        itemView.setClickable(true);
        // The lambda captures the item at bind time, so clicking an empty slot calls onSelected
        // with null, as the listener's @Nullable parameter allows.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelected(item);
            }
        });
        return itemView;
    }

    @Override
    public final void refresh() {

    }

    @MainThread
    public final void setItems(@Nullable List<HistoryItem<SmartLocation>> items) {
        this.items.clear();
        if (items != null) {
            // Each entry's data is cast to SmartLocationCandidate, so any other SmartLocation type
            // throws ClassCastException. A null list simply leaves the adapter empty.
            for (HistoryItem<SmartLocation> item : items) this.items.add((SmartLocationCandidate) item.getData());
        }
        // Called on the main thread, as the annotation requires, after the whole list has been
        // replaced.
        notifyDataSetChanged();
    }


    public interface SelectionListener {
        void onSelected(@Nullable SmartLocationCandidate item);

        void onDismissed();
    }
}
