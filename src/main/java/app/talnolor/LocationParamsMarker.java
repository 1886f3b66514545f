/*
 * A map marker for a LocationParams, with an optional queue of further params in pendingParams.
 * Its icon comes from whichever of the current and queued params has the highest icon priority. A
 * tie goes to the later queued entry. Selecting the marker swaps in a selected bitmap and raises
 * its z index. Deselecting restores the params' own z index. Removing a params object from the
 * queue can promote the head of the queue to be the current params. Journey params and the
 * info-below drawer are always null here, and their setters do nothing.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.utils.MapCoreUtilsKt;

import java.util.LinkedList;
import java.util.List;

public final class LocationParamsMarker extends BaseMarker
{
    public LocationParams locationParams;
    /**
     * This raw list may be null, in which case only locationParams counts.
     */
    public LinkedList pendingParams;

    public LocationParamsMarker(@androidx.annotation.NonNull LocationParams locationParams, @androidx.annotation.NonNull GoogleMapComponent mapComponent)
    {
        // The marker is placed at the params' location point and takes the params' title.
        super(null, mapComponent, locationParams.getLocation().requireGeoPoint(), locationParams.getTitle());
        this.locationParams = locationParams;
        this.setZIndex(locationParams.getZIndex());
    }

    /**
     * This is synchronized so that removal and promotion from the queue happen as one step. If the
     * removed params was the current one and others remain queued, the first queued entry takes
     * its place. With an empty queue, the current params stays as it is.
     */
    public final synchronized void removeLocation(Context context, LocationParams locationParams)
    {
        if (pendingParams != null)
        {
            pendingParams.remove(locationParams);
            if (locationParams == this.locationParams && !pendingParams.isEmpty())
            {
                this.locationParams = (LocationParams) pendingParams.remove(0);
            }
        }
        // The icon is refreshed only when hitCount is positive.
        if (this.hitCount > 0)
        {
            this.updateIcon(context);
        }
    }

    @Nullable
    @Override
    public final NearbyJourneyParams getJourneyParams()
    {
        return null;
    }

    @Nullable
    @Override
    public final LocationParams getLocationParams()
    {
        return locationParams;
    }

    @Override
    public final void setAdditionalInfosBelowVisible(int i, Context context)
    {
    }

    @Override
    public final void remove()
    {
        // The marker is removed by its current params' location, so this refers to whichever
        // params were last promoted.
        mapComponent.removeMarker(locationParams.getLocation());
    }

    @Override
    public final void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer liveMapMarkerInfoBelowDrawer)
    {
    }

    @Override
    public final void setSelected(boolean isSelected, @androidx.annotation.NonNull Context context)
    {
        // selected is set first because updateIcon reads it.
        selected = isSelected;
        if (isSelected)
        {
            updateIcon(context);
            // For example, a z index of 10 becomes 497 while the marker is selected.
            setZIndex(getZIndex() + 487.0F);
        }
        else
        {
            updateIcon(context);
            setZIndex(locationParams.getZIndex());
        }
    }

    public final void updateIcon(Context context)
    {
        // Here is an example. If the current priority is 2 and the queued priorities are 2 then 1,
        // the first queued entry wins the tie because the check uses greater-or-equal. The second
        // loses, because 1 is less than 2.
        LocationParams best = locationParams;
        if (pendingParams != null)
        {
            for (LocationParams pending : (List<LocationParams>) pendingParams)
            {
                if (pending.getIconPriority() >= best.getIconPriority())
                {
                    best = pending;
                }
            }

        }
        setAnchor(best.getAnchor().x, best.getAnchor().y);
        if (selected)
        {
            Bitmap selectedBitmap = MapCoreUtilsKt.createSelectedBitmap(context, best);
            if (selectedBitmap != null)
            {
                setIcon(selectedBitmap);
            }
        }
        else if (best.getBitmap() != null)
        {
            setIcon(best.getBitmap());
        }
        else if (best.getResource() != 0)
        {
            setIcon(best.getResource());
        }
    }

    @Override
    public final LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer()
    {
        return null;
    }
}
