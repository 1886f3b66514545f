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
}
