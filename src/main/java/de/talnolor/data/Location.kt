package de.talnolor.data

import app.talnolor.DataGrid
import app.talnolor.LocationContentStyle
import app.talnolor.RevitalisationInfo
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * A place the app can plan from, to or via: a station (type 1), an address (2), a point of interest
 * (3), a coordinate (4), the current position (98) or a placeholder (99); the mapping of the
 * journey-planning server's answers fills it, the location search and the map create it.
 *
 * The text form (serialize/deserialize) is the server's location id form, key=value pairs each
 * ended by '@' (A type, O name, X longitude E6, Y latitude E6, L station number, ...), with the
 * values URL-encoded so that it stays on one line.
 */
data class Location(
    val name: String,
    var type: Int,
    val geoPoint: GeoPoint?,
    val altitude: Int,
    val stationNumber: Int,
    val provider: String?,
    val distance: Int,
    val remoteId: String?,
    val isToRefine: Boolean,
    var icon: String?,
    val iconResource: Int,
    val productMask: Int,
    val wasCurrentPosition: Boolean,
    val accuracyInMeters: Int,
    val infotexts: List<String>?,
    val interAppUrl: String?,
    val websiteURL: String?,
    val dataGrids: List<DataGrid>?,
    val extraData: List<Location>?,
    val mainMast: Location?,
    val isMapSelectable: Boolean,
    val tariff: Any?,
    val extCont: Any?,
    val description: String?,
    val contentStyle: LocationContentStyle?,
    val mapDisplayMode: MapDisplayMode,
    val mapMarkerContentStyleTemplateId: String?,
    val isFavorable: Boolean,
    val isUpToDate: Boolean,
    val products: List<Product>,
    val childLocations: List<Location>,
    val floorInfo: String?,
    val revitalisationInfo: RevitalisationInfo? = null
) {

    /** Whether the map opens the flyout of this location expanded, collapsed, or as it prefers. */
    enum class MapDisplayMode { DEFAULT, EXPANDED, COLLAPSED }

    @JvmOverloads
    constructor(name: String = "", type: Int = 0, geoPoint: GeoPoint? = null) : this(
        name, type, geoPoint, 0, 0, null, -1, null, false, null, 0, 0, false, 0, null, null, null, null, null,
        null, true, null, null, null, null, MapDisplayMode.DEFAULT, null, true, true, emptyList(), emptyList(), null
    )

    /** A location at the given coordinate, measured with the given accuracy in metres. */
    constructor(name: String, geoPoint: GeoPoint?, accuracyInMeters: Int) : this(
        name, 4, geoPoint, 0, 0, null, -1, null, false, null, 0, 0, false, accuracyInMeters, null, null, null, null,
        null, null, true, null, null, null, null, MapDisplayMode.DEFAULT, null, true, true, emptyList(), emptyList(), null
    )

    /** The name of the icon resource (without its haf_ prefix) that shows this location. */
    var iconName: String?
        get() = icon
        set(value) {
            icon = value
        }

    /** The main station of a station group, or this location when it is none. */
    val mainMastOrThis: Location
        get() = mainMast ?: this

    /** The coordinate, which the caller knows to be set. */
    fun requireGeoPoint(): GeoPoint = geoPoint ?: throw IllegalStateException("location $name has no coordinate")

    /** The type as a tracking name, e.g. "STATION". */
    val typeAsNameString: String
        get() = when (type) {
            1 -> "STATION"
            2, 101 -> "ADDRESS"
            3 -> "POI"
            4 -> "COORDINATE"
            98 -> "CURRENT_POSITION"
            102 -> "INDOOR"
            else -> "UNKNOWN"
        }

    /** Whether the map flyout should open expanded (true) or collapsed (false); null leaves it to the flyout. */
    fun shouldExpand(): Boolean? = when (mapDisplayMode) {
        MapDisplayMode.EXPANDED -> true
        MapDisplayMode.COLLAPSED -> false
        MapDisplayMode.DEFAULT -> null
    }

    /**
     * The key under which the server knows this location (its id), or for a location without one the
     * type, name and coordinate; null when neither identifies it.
     */
    fun createKey(): String? = remoteId
        ?: if (type == 1 && stationNumber != 0) "A=1@L=$stationNumber@"
        else geoPoint?.let { "A=$type@O=$name@X=${it.longitudeE6}@Y=${it.latitudeE6}@" }

    /**
     * The key that identifies this location in the history: stations by their number, other places
     * by type, name and coordinate.
     */
    val historyKey: String
        get() = if (type == 1 && stationNumber != 0) "A=1@L=$stationNumber@"
        else "A=$type@O=$name@" + (geoPoint?.let { "X=${it.longitudeE6}@Y=${it.latitudeE6}@" } ?: "")

    fun serialize(): String = serialize(false)

    /**
     * The text form; with minimal set only the fields that identify the location are written.
     */
    fun serialize(minimal: Boolean): String {
        val sb = StringBuilder()
        fun put(key: String, value: Any?) {
            if (value != null) sb.append(key).append('=').append(URLEncoder.encode(value.toString(), "UTF-8")).append('@')
        }
        put("A", type)
        put("O", name)
        geoPoint?.let {
            put("X", it.longitudeE6)
            put("Y", it.latitudeE6)
        }
        if (stationNumber != 0) put("L", stationNumber)
        put("b", remoteId)
        if (!minimal) {
            if (altitude != 0) put("Z", altitude)
            put("p", provider)
            if (productMask != 0) put("pm", productMask)
            put("i", icon)
            if (isToRefine) put("r", 1)
            if (wasCurrentPosition) put("c", 1)
            if (accuracyInMeters != 0) put("acc", accuracyInMeters)
            put("d", description)
            put("ia", interAppUrl)
            put("w", websiteURL)
            if (!isFavorable) put("nf", 1)
            if (!isMapSelectable) put("nm", 1)
            put("mm", mainMast?.serialize(true))
        }
        return sb.toString()
    }

    /** The text form kept by the take-me-there store. */
    val locationAsString: String
        get() = serialize()

    companion object {

        /** Reads the text form of serialize(); null or an empty text give null. */
        @JvmStatic
        fun deserialize(serialized: String?): Location? = parse(serialized, true)

        /**
         * Reads the form in which earlier versions stored locations: the server's plain location id,
         * whose values are not encoded.
         */
        @JvmStatic
        fun legacyDeserialize(serialized: String?): Location? = parse(serialized, false)

        /** Reads the text form kept by the take-me-there store (see [locationAsString]). */
        @JvmStatic
        fun createLocation(serialized: String?): Location? = deserialize(serialized)

        private fun parse(serialized: String?, encoded: Boolean): Location? {
            if (serialized.isNullOrEmpty()) return null
            val map = HashMap<String, String>()
            for (part in serialized.split('@')) {
                val eq = part.indexOf('=')
                if (eq <= 0) continue
                val value = part.substring(eq + 1)
                map[part.substring(0, eq)] = if (encoded) URLDecoder.decode(value, "UTF-8") else value
            }
            if (map.isEmpty()) return null
            val x = map["X"]?.toIntOrNull()
            val y = map["Y"]?.toIntOrNull()
            return Location(
                map["O"] ?: "",
                map["A"]?.toIntOrNull() ?: 0,
                if (x != null && y != null) GeoPoint(y, x) else null,
                map["Z"]?.toIntOrNull() ?: 0,
                map["L"]?.toIntOrNull() ?: 0,
                map["p"],
                -1,
                map["b"] ?: if (encoded) null else serialized,
                map["r"] == "1",
                map["i"],
                0,
                map["pm"]?.toIntOrNull() ?: 0,
                map["c"] == "1",
                map["acc"]?.toIntOrNull() ?: 0,
                null,
                map["ia"],
                map["w"],
                null,
                null,
                map["mm"]?.let { deserialize(it) },
                map["nm"] != "1",
                null,
                null,
                map["d"],
                null,
                MapDisplayMode.DEFAULT,
                null,
                map["nf"] != "1",
                true,
                emptyList(),
                emptyList(),
                null
            )
        }
    }

    /**
     * Collects the fields of a location to be built, under the names the callers fill them by.
     */
    class Builder {
        @JvmField var name: String = ""
        @JvmField var type: Int = 0
        @JvmField var geoPoint: GeoPoint? = null
        /** The server's id of the location. */
        @JvmField var id: String? = null
        /** Whether the location is the device's own position. */
        @JvmField var automatic: Boolean = false
        /** Accuracy of the position in metres. */
        @JvmField var accuracy: Int = 0
        @JvmField var description: String? = null

        fun setCoordinates(latitude: Double, longitude: Double): Builder = apply { geoPoint = GeoPoint(latitude, longitude) }

        fun setCoordinates(latitudeE6: Int, longitudeE6: Int): Builder = apply { geoPoint = GeoPoint(latitudeE6, longitudeE6) }

        fun build(): Location = Location(
            name, type, geoPoint, 0, 0, null, -1, id, false, null, 0, 0, automatic, accuracy, null, null, null, null,
            null, null, true, null, null, description, null, MapDisplayMode.DEFAULT, null, true, true, emptyList(),
            emptyList(), null
        )
    }
}
