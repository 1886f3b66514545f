@file:JvmName("ParcelUtilsKt")

package de.talnolor.utils

import android.os.Bundle
import de.talnolor.data.Location

/**
 * Locations in bundles (arguments, results), stored in their serialized form.
 */

/** The location stored under [key], or null. */
fun Bundle.getLocation(key: String): Location? = Location.deserialize(getString(key))

/** Stores [location] (or removes the entry for null) under [key]. */
fun Bundle.putLocation(key: String, location: Location?) {
    if (location == null) remove(key) else putString(key, location.serialize())
}

/** As [Bundle.getLocation], for a bundle that may be missing. */
@JvmName("getLocationFrom")
fun getLocation(bundle: Bundle?, key: String): Location? = bundle?.getLocation(key)

/** As [Bundle.putLocation]. */
@JvmName("putLocationInto")
fun putLocation(bundle: Bundle, key: String, location: Location?) = bundle.putLocation(key, location)

/** The locations stored under [key] with [putLocationList], in their order, or null. */
fun getLocationList(bundle: Bundle?, key: String): List<Location>? =
    bundle?.getStringArrayList(key)?.mapNotNull { Location.deserialize(it) }

/** Stores [locations] (or removes the entry for null) under [key], each in its serialized form. */
fun Bundle.putLocationList(key: String, locations: List<Location>?) {
    if (locations == null) remove(key) else putStringArrayList(key, ArrayList(locations.map { it.serialize() }))
}
