/*
 * Groups location entries with an index, a count, a match rank and a mutable flag.
 */
package app.talnolor

import de.talnolor.data.Location

class LocationGroup(
    @JvmField val locations: List<LocationEntry>,
    @JvmField val index: Int,
    @JvmField val count: Int,
    @JvmField val matchRank: Int
) {
    @JvmField
    var flagged = false

    /**
     * For example, three entries led by "A" with station number 7 and matchRank 2 give "A (7)[+
     * 2], mr=2". An empty list throws in first().
     */
    override fun toString(): String {
        val output = StringBuilder()

        val loc: Location = locations.first().item.location
        output.append("${loc.name} (${loc.stationNumber})")

        if (locations.size > 1) {
            output.append('[').append("+ ").append(locations.size - 1).append(']')
        }

        output.append(", mr=").append(matchRank)

        return output.toString()
    }
}
