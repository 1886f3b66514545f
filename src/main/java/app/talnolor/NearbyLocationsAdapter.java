package app.talnolor;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The stations of NearbyLocationsFragment, in the order the search found them, each as a location
 * row with its distance from the reference point; productMask (0: all) hides the stations that
 * serve none of its products. A tap goes to clickListener.
 */
public final class NearbyLocationsAdapter extends RecyclerView.Adapter<NearbyLocationsAdapter.ViewHolder> {

    /** Receives the station of a tapped row. */
    public interface ClickListener {
        void onLocationClick(@NonNull Location location);
    }

    public Vector<Location> locations = new Vector<>();
    public GeoPoint referencePoint;
    public int productMask = 0;
    public ClickListener clickListener;
    private final List<Location> shown = new ArrayList<>();

    /** Shows locations again, through the product filter. */
    public void refresh() {
        shown.clear();
        for (Location location : locations) {
            if (productMask == 0 || (location.getProductMask() & productMask) != 0) {
                shown.add(location);
            }
        }
        notifyDataSetChanged();
    }

    public void notifyFilterChanged() {
        refresh();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((LocationView) UiHelpers.inflate(parent, de.talnolor.android.R.layout.haf_view_location, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Location location = shown.get(position);
        LocationFlyoutViewModel viewModel = new LocationFlyoutViewModel(holder.locationView.getContext(), location);
        viewModel.geoPoint = referencePoint;
        holder.locationView.setViewModel(viewModel);
        holder.locationView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onLocationClick(location);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final LocationView locationView;

        public ViewHolder(@NonNull LocationView view) {
            super(view);
            locationView = view;
        }
    }
}
