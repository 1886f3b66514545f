/*
 * Map marker for one location whose look comes from LocationParams. More params can be stacked on
 * it, and the stacked entry with the highest icon priority decides the icon and the anchor.
 * Removing params can promote a stacked entry to be the marker's own params. Selection raises the
 * z-index and swaps in a selected icon.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.utils.MapCoreUtilsKt;
import de.talnolor.utils.GraphicUtils;

import java.util.LinkedList;
import java.util.List;

public final class LocationMarker extends AbstractMapMarker {
	public LinkedList stackedParams;
	public LocationParams params;

	public LocationMarker(@NonNull LocationParams locationParams, Bitmap bitmap, @NonNull HaconMapComponent haconMapComponent) {
		// Position and title come from the params' location; the last flag is false only for
		// STOPOVER params.
		super(bitmap, haconMapComponent, locationParams.getLocation().requireGeoPoint(), locationParams.getLocation().getName(), locationParams.getType() != LocationParamsType.STOPOVER);
		this.params = locationParams;
		// Starts at the params' own z-index, which setSelected restores when the marker is
		// deselected.
		this.setZIndex(locationParams.getZIndex());
	}

	public final synchronized void removeParams(Context context, LocationParams locationParams) {
		LinkedList linkedList = this.stackedParams;
		// With no stack, nothing is removed and the params stay as they are.
		if (linkedList != null) {
			linkedList.remove(locationParams);
			// If the current params were removed, the first remaining stacked entry takes their
			// place; if the stack is now empty, the removed params stay current.
			if (locationParams == this.params && !this.stackedParams.isEmpty()) {
				this.params = (LocationParams) this.stackedParams.remove(0);
			}
		}
		// hitCount is inherited; the icon is refreshed only while it is above zero.
		if (this.hitCount > 0) {
			this.updateAppearance(context);
		}
	}

	public final void updateAppearance(Context context) {
		LocationParams locationParams = this.params;
		List list = this.stackedParams;
		// the stacked entry with the highest icon priority decides the look
		if (list != null) {
			for (LocationParams candidate : (List<LocationParams>) list) {
				// Because the test is >=, a later entry with equal priority wins. Example: own
				// priority 2 with stack A(3), B(3): A replaces own since 3>=2, then B replaces A
				// since 3>=3, so B decides.
				if (candidate.getIconPriority() >= locationParams.getIconPriority()) {
					locationParams = candidate;
				}
			}
		}
		this.setAnchor(locationParams.getAnchor().x, locationParams.getAnchor().y);
		// Icon sources are tried in this order: the selected bitmap, then the entry's bitmap, then
		// its resource id. With none of them, the current icon stays.
		if (this.selected) {
			this.setIcon(MapCoreUtilsKt.createSelectedBitmap(context, locationParams));
		} else if (locationParams.getBitmap() != null) {
			this.setIcon(locationParams.getBitmap());
		} else if (locationParams.getResource() != 0) {
			this.setIcon(GraphicUtils.getBitmapOrNull(context, locationParams.getResource()));
		}
	}

	@Override
	public final void setAdditionalInfosBelowVisible(int n, Context context) {
	}

	@Override
	@Nullable
	public final LocationParams getLocationParams() {
		return this.params;
	}

	@Override
	@Nullable
	public final NearbyJourneyParams getJourneyParams() {
		return null;
	}

	@Override
	public final void remove() {
		// Removal goes through the map component by the current params' location, which may belong
		// to a promoted stacked entry.
		this.mapComponent.removeMarker(this.params.getLocation());
	}

	@Override
	public final void setSelected(boolean selected, @NonNull Context context) {
		this.selected = selected;
		if (selected) {
			this.updateAppearance(context);
			// The icon is updated first, then 487 is added to the current z-index.
			this.setZIndex(this.getZIndex() + 487.0f);
		} else {
			this.updateAppearance(context);
			// Deselection restores the params' z-index instead of subtracting the offset.
			this.setZIndex(this.params.getZIndex());
		}
	}

	public final LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer() {
		return null;
	}

	public final void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer liveMapMarkerInfoBelowDrawer) {
	}
}
