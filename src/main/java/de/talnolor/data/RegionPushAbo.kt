/*
 * Stores a region's push abo as a Room row keyed by a random UUID; createCopy builds a new abo for
 * the same region and carries over the other fields.
 */
package de.talnolor.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.MonitorSubscription
import java.util.UUID

/**
 * Push abo for the messages of one region.
 */
@Entity(tableName = "region_abo")
class RegionPushAbo(
    val regionId: Int,
) : MonitorSubscription() {
    @PrimaryKey
    override var id: String = UUID.randomUUID().toString()

    var regionName: String? = null

    override fun createCopy(): RegionPushAbo =
        RegionPushAbo(regionId).also {
            copyFrom(it)
            // regionName is no constructor argument, so the copy must take it over here.
            it.regionName = regionName
        }
}
