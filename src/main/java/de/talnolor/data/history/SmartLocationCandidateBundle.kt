package de.talnolor.data.history

import android.graphics.Bitmap
import android.os.Bundle
import de.talnolor.data.Location

/**
 * Puts the candidate into this bundle under the given key, as a bundle of its fields (locations in
 * their text form, the picture as a parcelable).
 */
fun Bundle.putSmartLocationCandidate(key: String, candidate: SmartLocationCandidate) {
    putBundle(key, Bundle().apply {
        putString("location", candidate.location?.serialize())
        putString("alias", candidate.alias)
        putString("iconKey", candidate.iconKey)
        putParcelable("customIcon", candidate.customIcon)
        candidate.quickAccessTimestamp?.let { putLong("quickAccessTimestamp", it) }
        putStringArrayList("associated", ArrayList(candidate.associated.map { it.serialize() }))
        putStringArrayList("preferredStations", ArrayList(candidate.preferredStations.map { it.serialize() }))
    })
}

/**
 * The candidate put under the given key by [putSmartLocationCandidate]; null when there is none.
 */
fun Bundle.getSmartLocationCandidate(key: String): SmartLocationCandidate? {
    val fields = getBundle(key) ?: return null
    fun locations(name: String): List<Location> =
        fields.getStringArrayList(name)?.mapNotNull { Location.deserialize(it) } ?: emptyList()
    @Suppress("DEPRECATION")
    return SmartLocationCandidateImpl(
        Location.deserialize(fields.getString("location")),
        fields.getString("alias"),
        fields.getString("iconKey"),
        fields.getParcelable<Bitmap>("customIcon"),
        if (fields.containsKey("quickAccessTimestamp")) fields.getLong("quickAccessTimestamp") else null,
        locations("associated"),
        locations("preferredStations")
    )
}
