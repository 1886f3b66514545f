/*
 * RecyclerView adapter for location search that lays rows out in three sections: notices first,
 * then recent or source items such as the current position, then the suggestions. When
 * headerEnabled is set and a header text exists, the whole list collapses to a single error row
 * showing that text. setData, setHint and the position callbacks replace state and then call
 * notifyDataSetChanged. onBindViewHolder maps a position back into its section by subtracting the
 * sizes of the earlier sections. Nothing is listed until suggestions is set, even when notices or
 * recent items exist.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.locationsearch.notice.LocationSearchNoticeView;
import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.LocationView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class LocationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Notices shown at the top of the list; updateNoticePositions sets their isFirstEntry flags.
     */
    public final ArrayList noticeItems;
    public final Context context;
    public final LocationSearchConfig presenter;
    /**
     * Rows shown between the notices and the suggestions; the constructor may put the
     * current-position entry here.
     */
    public final ArrayList recentItems;
    /**
     * While non-null and headerEnabled is true, this text replaces every other row.
     */
    public CharSequence header;
    public boolean headerEnabled;
    public Listener listener;
    /**
     * Handed to each suggestion's view model as geoPoint; it stays null until a position is
     * reported.
     */
    public GeoPoint origin;
    /**
     * Copied into every suggestion view model at bind time.
     */
    public String query;
    public SearchResult suggestions;

    public LocationSearchAdapter(@NonNull Context context, @NonNull LocationSearchConfig presenter) {
        ArrayList arrayList = new ArrayList();
        this.recentItems = arrayList;
        this.noticeItems = new ArrayList();
        Pattern.compile("");
        this.headerEnabled = true;
        this.context = context;
        this.presenter = presenter;
        // The search offers the current position as its first row where its caller asks for it.
        if (presenter.useCurrentPosition || presenter.addCurrentPositionByDefault) {
            arrayList.add(new LocationSourceItem(LocationSourceItem.LocationSourceType.CURRENT_POS,
                    context.getString(R.string.haf_current_position), de.talnolor.android.R.drawable.haf_ic_currpos));
        }
    }

    @Override
    public final int getItemCount() {
        // For example, with 1 notice, 1 recent item and 5 suggestions the count is 7. With a
        // header it is 1, whatever the sections hold.
        if (this.headerEnabled && this.header != null) {
            return 1;
        }
        SearchResult searchResult = this.suggestions;
        if (searchResult == null) {
            // With no suggestions set, the count is 0 even if notices or recent items exist.
            return 0;
        }
        return searchResult.size() + this.noticeItems.size() + this.recentItems.size();
    }

    @Override
    public final long getItemId(int i) {
        // The header row gets the fixed id -1. Other positions use the hash of the location name
        // at index i of suggestions.
        if (getItemViewType(i) == 2) {
            return -1;
        }
        return (long) ((SearchSuggestion) this.suggestions.get(i)).location.getName().hashCode();
    }

    @Override
    public final int getItemViewType(int i) {
        if (this.headerEnabled && this.header != null) {
            return 2;
        }
        // For example, with 2 notices and 1 recent item, positions 0 and 1 are type 3, position 2
        // is type 4, and position 3 onward is type 1.
        if (i < this.noticeItems.size()) {
            return 3;
        }
        return i < this.recentItems.size() + this.noticeItems.size() ? 4 : 1;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SearchSuggestion suggestion;
        // Types 1 and 4 both use LocationViewHolder, so the position, not the holder class,
        // decides which section applies.
        if (viewHolder instanceof LocationViewHolder) {
            // For example, with 2 notices and 1 recent item, position 5 becomes 3 here, and then
            // suggestion index 2.
            i -= this.noticeItems.size();
            if (i >= this.recentItems.size()) {
                LocationViewHolder locationViewHolder = (LocationViewHolder) viewHolder;
                int size = i - this.recentItems.size();
                // An index beyond the suggestions leaves suggestion null, which leads to the
                // exception below.
                if (size < this.suggestions.size()) {
                    suggestion = this.suggestions.get(size);
                } else {
                    suggestion = null;
                }
                if (suggestion != null) {
                    Location location = suggestion.location;
                    LocationSuggestionViewModel viewModel = new LocationSuggestionViewModel(location, this.context, this.presenter.compact);
                    viewModel.query = this.query;
                    viewModel.suggestion.setValue(suggestion);
                    viewModel.geoPoint = this.origin;
                    // darker divider below the last history entry that is followed by a regular suggestion
                    viewModel.dividerColor = suggestion.fromHistory && size < this.suggestions.size() + -1 && !((SearchSuggestion) this.suggestions.get(size + 1)).fromHistory
                            ? R.color.haf_divider_dark : R.color.haf_divider;
                    locationViewHolder.locationView.setViewModel(viewModel);
                    // The click handler gets the index within suggestions, not the adapter
                    // position.
                    locationViewHolder.locationView.setOnClickListener(new ClickHandler5(size, locationViewHolder, viewModel));
                    return;
                }
                throw new RuntimeException("Illegal adapter contents! Received LocationViewHolder, but did not find suggestion.");
            }
            LocationViewHolder locationViewHolder2 = (LocationViewHolder) viewHolder;
            // Here i already lies within recentItems, because the notice count was subtracted
            // above.
            LocationSourceItem sourceItem = (LocationSourceItem) this.recentItems.get(i);
            ActionLocationItem sourceViewModel = new ActionLocationItem(this.context, sourceItem);
            locationViewHolder2.locationView.setViewModel(sourceViewModel);
            locationViewHolder2.locationView.setOnClickListener(new AlternativesClickListener(0, locationViewHolder2, sourceViewModel));
        } else if (viewHolder instanceof ErrorViewHolder) {
            ErrorViewHolder errorViewHolder = (ErrorViewHolder) viewHolder;
            CharSequence charSequence = this.header;
            errorViewHolder.errorText.setText(charSequence);
        } else if ((viewHolder instanceof NoticeViewHolder) && i < this.noticeItems.size()) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) viewHolder;
            LocationSearchNotice locationSearchNotice = (LocationSearchNotice) this.noticeItems.get(i);
            noticeViewHolder.getClass();
            View.OnClickListener onClickListener = locationSearchNotice.onCloseButtonClickListener;
            // Each bind stores a new ClickDispatcher2 built around the listener held at that
            // moment, so binding the same notice again nests the earlier wrapper.
            locationSearchNotice.onCloseButtonClickListener = new ClickDispatcher2(noticeViewHolder, onClickListener, locationSearchNotice, 0);
            noticeViewHolder.noticeView.setNotice(locationSearchNotice);
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Types 1 and 4 both inflate a LocationView row. Type 2 inflates the error layout, and
        // type 3 builds a notice view in code. Any other type throws.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        return new LocationViewHolder((LocationView) UiHelpers.inflate(viewGroup, de.talnolor.android.R.layout.haf_view_location, viewGroup, false));
                    }
                    throw new IllegalArgumentException("Unsupported viewType " + i);
                }
                return new NoticeViewHolder(new LocationSearchNoticeView(this.context));
            }
            View inflate = LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_locationsearch_error, viewGroup, false);
            inflate.setTag("errorview");
            return new ErrorViewHolder(inflate);
        }
        return new LocationViewHolder((LocationView) UiHelpers.inflate(viewGroup, de.talnolor.android.R.layout.haf_view_location, viewGroup, false));
    }

    public final void updateNoticePositions() {
        int i = 0;
        // Sets isFirstEntry only for index 0 and clears it on every other notice; this does not
        // notify the adapter.
        while (i < this.noticeItems.size()) {
            ((LocationSearchNotice) this.noticeItems.get(i)).isFirstEntry = i == 0;
            i++;
        }
    }

    /**
     * Shows the given suggestions in place of the earlier ones.
     */
    public final void setData(SearchResult data) {
        this.suggestions = data;
        notifyDataSetChanged();
    }

    /**
     * A text shown instead of the results (e.g. that nothing matched); null shows the results.
     */
    public final void setHint(CharSequence hint) {
        this.header = hint;
        notifyDataSetChanged();
    }

    public final CharSequence getHint() {
        return this.header;
    }

    /**
     * Asks the listener for the current position, e.g. from a notice's action button.
     */
    public final void currentPositionRequested() {
        if (this.listener != null) {
            // -1 is passed because this request comes from no particular view.
            this.listener.onCurrentPositionRequested(-1);
        }
    }

    /**
     * The last known position: distances of the suggestions are shown from it.
     */
    public final void onLastPositionFound(GeoPoint point) {
        this.origin = point;
        notifyDataSetChanged();
    }

    /**
     * The current position that the view viewId asked for was found.
     */
    public final void onPositionFound(GeoPoint point, int viewId) {
        // viewId is not used: every found position updates the origin and rebinds all rows.
        onLastPositionFound(point);
    }

    public interface Listener {
        void onCurrentPositionRequested(int viewId);
    }

    public final class LocationViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final LocationView locationView;
        public final LocationSearchAdapter adapter = LocationSearchAdapter.this;

        public LocationViewHolder(@NonNull LocationView view) {
            super(view);
            this.locationView = view;
        }
    }

    public static final class ErrorViewHolder extends RecyclerView.ViewHolder {
        public final TextView errorText;

        public ErrorViewHolder(@NonNull View view) {
            super(view);
            this.errorText = (TextView) view.findViewById(R.id.text_error_message);
        }
    }

    public final class NoticeViewHolder extends RecyclerView.ViewHolder {
        public final LocationSearchNoticeView noticeView;
        public final LocationSearchAdapter adapter = LocationSearchAdapter.this;

        public NoticeViewHolder(@NonNull LocationSearchNoticeView view) {
            super(view);
            this.noticeView = view;
        }
    }
}
