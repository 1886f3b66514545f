package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A GIS object that is shown in a connection section and can be saved.
 */
public abstract interface IvGisObject extends ConnectionSection, SavedItemsHolder {

	public TalnolorDataTypes.IVGisType getType();

	public TrafficInfo getLocation();

	public boolean isFavorite();

	public boolean isSelectable();

	/**
	 * May return null when no display name exists.
	 */
	@Nullable
	public String getDisplayName();

	public boolean isVisible();

	/**
	 * Height data of the section in metres (ProductLineView's altitude lines): total ascent, total descent, highest
	 * and lowest point; negative where the section has none, which is so for every section the HCI mapping makes.
	 */
	default int getTotalAltitude() {
		return -1;
	}

	default int getTotalDescent() {
		return -1;
	}

	default int getMaxAltitude() {
		return -1;
	}

	default int getMinAltitude() {
		return -1;
	}
}
