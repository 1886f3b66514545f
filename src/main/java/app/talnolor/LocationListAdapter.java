/*
 * Lists locations in an adapter-based list view, one LocationView per entry. For each row it
 * builds a new StationProductsOption view model and binds it to the row's view. It then asks the
 * shared position resolver for the last known position, whose callback fills in the distance once
 * it arrives.
 */
package app.talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.SimpleCurrentPositionResolver;

import java.util.List;

public final class LocationListAdapter extends BaseAdapter {
    public List<Location> locations;
    public Context context;
    @Nullable
    public final SimpleCurrentPositionResolver positionResolver;

    public LocationListAdapter(Context context) {
        this.context = context;
        this.positionResolver = new SimpleCurrentPositionResolver(context);
    }

    @Override
    public final int getCount() {
        // An unset list counts as empty, so the view shows no rows until locations is assigned.
        return locations != null ? this.locations.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return locations.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i1, View view, ViewGroup viewGroup) {
        Location location = (Location) this.locations.get(i1);
        LocationView locationView;
        // Inflates a new row only when the list view offers no recycled view; otherwise the
        // recycled view is rebound.
        if (view == null) {
            locationView = (LocationView) LayoutInflater.from(this.context).inflate(
                    R.layout.haf_view_location, viewGroup, false);
        } else {
            locationView = (LocationView) view;
        }

        // Every bind creates a fresh view model, so a recycled view never keeps the previous row's
        // location.
        StationProductsOption newViewModel = new StationProductsOption(this.context, location);
        // The lifecycle owner comes from the parent view tree, so the row's observers follow that
        // owner's lifecycle.
        locationView.setViewModel(newViewModel, ViewTreeLifecycleOwner.get(viewGroup));

        if (positionResolver != null) {
            // The callback captures this row's view model and view, so a late position updates the
            // row it was requested for.
            positionResolver.getLastPosition(new LastPositionCallback(newViewModel, locationView));

        }
        return locationView;
    }
}
