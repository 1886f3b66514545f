/*
 * Pages a list of nearby locations: each RecyclerView item is one vertical LinearLayout holding up
 * to PAGE_SIZE LocationView rows. setLocations replaces the data and the click listener, then
 * redraws everything. Binding inflates fresh rows for a page, gives each row a LocationHistoryItem
 * built from its location and the adapter's origin, and records that model in viewModels at the
 * location's index.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.ui.view.LocationView;

import java.util.ArrayList;
import java.util.List;

public final class NearbyPoiAdapter extends RecyclerView.Adapter {

    /**
     * How many items per page should be shown
     */
    public final static int PAGE_SIZE = AppMainConfig.instance.getInt("HOME_MODULE_POIS_NEARBY_PAGE_SIZE", 3);

    public final ArrayList<Location> locations = new ArrayList<>();
    /**
     * Kept the same length as locations. An entry stays null until its page is bound, then holds
     * the last model built for that index.
     */
    public final ArrayList<LocationHistoryItem> viewModels = new ArrayList<>();
    /**
     * Set by setLocations and attached to every row; each row's tag is its Location.
     */
    public View.OnClickListener clickListener;
    public GeoPoint origin;

    @SuppressLint("NotifyDataSetChanged")
    public void setLocations(List<Location> locations, HomeModuleNearbyPoiView.NearbyPoiClickListener listener) {
        // A null list leaves the adapter empty.
        this.locations.clear();
        this.viewModels.clear();
        if (locations != null) {
            for (int i = 0; i < locations.size(); i++) {
                this.locations.add(locations.get(i));
                this.viewModels.add(null);
            }
        }
        this.clickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 7 locations with PAGE_SIZE 3 give (7 + 2) / 3 = 3 pages, and 0
        // locations give 0 pages.
        return (locations.size() + PAGE_SIZE - 1) / PAGE_SIZE; //modified ceil
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The origin is stored on the holder at creation; rows read the adapter's current
        // origin when they are bound.
        return new PageViewHolder(container, origin);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PageViewHolder pageHolder = (PageViewHolder) holder;
        // A reused holder still contains the rows of its previous page, so they are removed before
        // refilling.
        pageHolder.container.removeAllViews();

        // endIdx is inclusive: page 2 with PAGE_SIZE 3 covers indices 6 to 8. Indices past the end
        // are skipped, so 7 locations put one row on page 2.
        int startIdx = position * PAGE_SIZE;
        int endIdx = startIdx + PAGE_SIZE - 1;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int locIdx = startIdx; locIdx <= endIdx; locIdx++) {
            if (locIdx < locations.size()) {
                final LocationView lv = (LocationView) pageHolder.inflater.inflate(R.layout.haf_view_location, pageHolder.container, false);
                LocationHistoryItem viewModel = new LocationHistoryItem(pageHolder.container.getContext(), locations.get(locIdx));
                viewModel.geoPoint = origin;
                // Only the page's last slot, index endIdx, is marked not selectable.
                viewModel.selectable = locIdx < endIdx;
                lv.setViewModel(viewModel);
                lv.setOnClickListener(clickListener);
                lv.setTag(locations.get(locIdx));

                viewModels.set(locIdx, viewModel);

                pageHolder.container.addView(lv, layoutParams);
            }
        }
    }

    /**
     * Caches the page container and a LayoutInflater for its context.
     */
    public final class PageViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final GeoPoint origin;
        public final LayoutInflater inflater;

        public PageViewHolder(@NonNull LinearLayout itemView, GeoPoint geoPoint) {
            super(itemView);
            this.container = itemView;
            this.origin = geoPoint;
            this.inflater = LayoutInflater.from(container.getContext());
        }

    }

}
