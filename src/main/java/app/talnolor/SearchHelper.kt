package app.talnolor

import android.app.Activity

/**
 * Finds what belongs to a location (its tariff and links) for the screen of the given activity and
 * navigation.
 */
open class SearchHelper(@JvmField val activity: Activity, @JvmField val viewNavigation: ViewNavigation)
