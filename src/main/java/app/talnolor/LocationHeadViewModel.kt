package app.talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * The location at the head of a location's detail screen. [LocationViewModel.isDetailType] tells
 * it from the list entries by this type.
 */
open class LocationHeadViewModel(context: Context, location: Location) : LocationViewModel(context, location)
