package app.talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.ProductFilter
import de.talnolor.data.request.options.model.RequestOptionMap
import de.talnolor.utils.ByteArrayTools

/**
 * The parameters of a trip search: from the start location (startLocation of [RequestParams2]) to the
 * target location, at the request time as departure or arrival, via up to MAX_VIAS locations (each
 * with a minimum stay in minutes) and avoiding up to MAX_ANTI_VIAS locations.
 *
 * The text form (serialize) adds to that of [RequestParams2] the type marker "type=0" and the
 * locations targetLocation, viaLocation0.. and antiViaLocation0.., and the stays viaDuration0..
 */
class ConnectionRequestParams : RequestParams2 {

    @JvmField var targetLocation: Location? = null

    @JvmField var vias: Array<Location?> = arrayOfNulls(MainConfig.instance.getMaxVias())

    /** Minimum stay at each via location, in minutes. */
    @JvmField var viaDurations: IntArray = IntArray(MainConfig.instance.getMaxVias())

    @JvmField var antiVias: Array<Location?> = arrayOfNulls(MainConfig.instance.getMaxAntiVias())

    /** Reference of a ticket the search is made for; such searches are kept out of the history. */
    @JvmField var ticket: String? = null

    /** Lines the search keeps to (lineFilterInclusive) or avoids; null for no line filter. */
    @JvmField var lineFilters: Array<String>? = null

    @JvmField var lineFilterInclusive: Boolean = true

    /** Reconstruction context (HCI ctxRecon) of one connection to load again instead of a search. */
    @JvmField var reconstructionContext: String? = null

    /** Id under which the server keeps a connection; loads it like reconstructionContext. */
    @JvmField var storageId: String? = null

    /** Group of the connection groups the search is made for (HCI journey filter GROUP); null for none. */
    @JvmField var groupFilter: String? = null

    /** Whether to ask for the stops along the way and the route line; null for what the configuration says. */
    @JvmField var requestPasslist: Boolean? = null

    @JvmField var requestPolyline: Boolean? = null

    @JvmOverloads
    constructor(start: Location?, target: Location?, requestTime: CalendarDate?, isDeparture: Boolean = true) :
            super(start, requestTime, isDeparture) {
        targetLocation = target
    }

    /**
     * Reads the text form of serialize (as split into a map by ByteArrayTools.stringToMap).
     */
    constructor(map: Map<String, String>) : super() {
        deserialize(map)
    }

    /**
     * A copy of the given parameters: what serialize(flags) keeps of them.
     */
    @JvmOverloads
    constructor(other: ConnectionRequestParams, flags: Int = 0) : this(ByteArrayTools.stringToMap(other.serialize(flags))) {
        ticket = other.ticket
    }

    /** The trip search options of the app (raw resource haf_connection_options). */
    override val requestOptions: RequestOptionMap
        get() = AppConfig.instance.requestOptions

    override val productFilter: ProductFilter
        get() = ProductFilterRepository.getFilter((AppConfig.instance as AppMainConfig).context,
                ProductFilterRepository.Source.TRIP_SEARCH_OPTIONS)

    override fun serialize(flags: Int): String {
        val sb = StringBuilder()
        sb.append("type=0\n")
        sb.append(super.serialize(flags))
        if (flags and 0x200 != 0x200) {
            for (i in viaDurations.indices) {
                if (i < vias.size && vias[i] != null && viaDurations[i] > 0) {
                    appendInt(sb, "viaDuration$i", viaDurations[i])
                }
            }
            if (!lineFilters.isNullOrEmpty()) {
                appendIfNotNull(sb, "lineFilters", ByteArrayTools.toString(lineFilters, ","))
                appendInt(sb, "lineFilterInclusive", if (lineFilterInclusive) 1 else 0)
            }
        }
        return sb.toString()
    }

    override fun getLocations(flags: Int): LinkedHashMap<String, Location> {
        val locations = super.getLocations(flags)
        targetLocation?.let { locations["targetLocation"] = it }
        vias.forEachIndexed { i, via -> if (via != null) locations["viaLocation$i"] = via }
        antiVias.forEachIndexed { i, antiVia -> if (antiVia != null) locations["antiViaLocation$i"] = antiVia }
        return locations
    }

    override fun setLocations(map: Map<String, Location>) {
        super.setLocations(map)
        if (map.containsKey("targetLocation")) {
            targetLocation = map["targetLocation"]
        }
        for (i in vias.indices) {
            if (map.containsKey("viaLocation$i")) vias[i] = map["viaLocation$i"]
        }
        for (i in antiVias.indices) {
            if (map.containsKey("antiViaLocation$i")) antiVias[i] = map["antiViaLocation$i"]
        }
    }

    override fun deserialize(map: Map<String, String>) {
        super.deserialize(map)
        val locations = HashMap<String, Location>()
        for ((key, value) in map) {
            if (key == "targetLocation" || key.startsWith("viaLocation") || key.startsWith("antiViaLocation")) {
                Location.deserialize(value)?.let { locations[key] = it }
            }
        }
        setLocations(locations)
        for (i in viaDurations.indices) {
            map["viaDuration$i"]?.toIntOrNull()?.let { viaDurations[i] = it }
        }
        map["lineFilters"]?.let { lineFilters = ByteArrayTools.toArray(it, ",") }
        map["lineFilterInclusive"]?.let { lineFilterInclusive = it == "1" }
    }
}
