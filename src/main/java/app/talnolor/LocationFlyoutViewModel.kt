package app.talnolor

import android.content.Context
import de.talnolor.data.Location

/** The location shown in the header of a map flyout. */
class LocationFlyoutViewModel(context: Context, location: Location) : LocationViewModel(context, location)
