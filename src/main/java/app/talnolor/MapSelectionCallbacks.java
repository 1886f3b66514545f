package app.talnolor;

import de.talnolor.data.Location;

public interface MapSelectionCallbacks {

	/**
	 * Callback for a click on a location
	 */
	interface LocationSearchCallback {
		/**
		 * requestCode is passed along unchanged with the clicked location.
		 */
		void onLocationClick(Location location, int requestCode);
	}

	/**
	 * Set a callback when a location is clicked
	 *
	 * @param searchCallback the callback to set
	 */
	void setLocationClickListener(LocationSearchCallback searchCallback);

	/**
	 * Called when the location is changed
	 */
	void onLocationChanged(Location location);

	/**
	 * Called when an item is selected
	 */
	void onItemSelected(LocationSearchConfig locationSearchConfig, String text, int position);
}
