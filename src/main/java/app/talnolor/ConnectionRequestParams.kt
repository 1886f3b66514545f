package app.talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.ProductFilter
import de.talnolor.data.request.options.model.RequestOptionMap
import de.talnolor.utils.ByteArrayTools

/**
 * The parameters of a trip search: from the start location (startLocation of [RequestParams]) to the
 * target location, at the request time as departure or arrival, via up to MAX_VIAS locations (each
 * with a minimum stay in minutes) and avoiding up to MAX_ANTI_VIAS locations.
 *
 * The text form (serialize) adds to that of [RequestParams] the type marker "type=0" and the
 * locations targetLocation, viaLocation0.. and antiViaLocation0.., and the stays viaDuration0..
 */
class ConnectionRequestParams : RequestParams {

    @JvmField var targetLocation: Location? = null

    /** False once the planner has taken the request as its own (ConnectionSearch); not serialized. */
    @JvmField var isDefaultRequest: Boolean = true

    /** Names the request for the requests that the app sends on its own (the quick walk's RQ_QUICK_WALK); not serialized. */
    @JvmField var requestTag: String? = null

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

    /**
     * Whether the search looks for alternatives to the connection of reconstructionContext (the details' show
     * alternatives button) rather than for the connection itself.
     */
    @JvmField var searchAlternatives: Boolean = false

    /** Whether the connection of reconstructionContext is to be loaded again (a push abo's connection found again); not stored. */
    @JvmField var forceUpdate: Boolean = false

    /**
     * Whether the search is the details' partial search of one leg of the connection of reconstructionContext: from
     * the leg's first to its last stop (start and target) at the request time, which the server fits into that
     * connection (HCI PartialSearch).
     */
    @JvmField var partialSearch: Boolean = false

    /** Id under which the server keeps a connection; loads it like reconstructionContext. */
    @JvmField var storageId: String? = null

    /** Group of the connection groups the search is made for (HCI journey filter GROUP); null for none. */
    @JvmField var groupFilter: String? = null

    /** Whether to ask for the stops along the way and the route line; null for what the configuration says. */
    @JvmField var requestPasslist: Boolean? = null

    @JvmField var requestPolyline: Boolean? = null

    /** Id of the request of the online connection group configuration this search is sent for; null for none. */
    @JvmField var requestId: String? = null

    /** Scroll context (HCI ctxScr) of an earlier or later search continuing a result; null for a new search. */
    @JvmField var scrollContext: String? = null

    /** Kind of search: 0 a search of the user's own; other kinds stay out of the history and shortcuts. */
    @JvmField var requestMode: Int = 0

    /** Preferred stations of the start and target locations (favourites' settings), added to the search. */
    @JvmField var startPreferredStations: List<Location> = emptyList()

    @JvmField var targetPreferredStations: List<Location> = emptyList()

    /** Whether these parameters belong to a push subscription, which searches at [interval] minutes around its time. */
    @JvmField var pushRequest: Boolean = false

    @JvmField var interval: Int = 0

    /** Name of the request (connection group request) a subscription was made from; null for none. */
    @JvmField var requestName: String? = null

    /** The start location, as the planner's callers name it. */
    var start: Location?
        get() = startLocation
        set(value) {
            startLocation = value
        }

    /** The target location, as the planner's callers name it (getTarget of the request is its time). */
    var target: Location?
        @JvmName("getTargetLocationValue") get() = targetLocation
        @JvmName("setTargetLocationValue") set(value) {
            targetLocation = value
        }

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
     * A copy of the given parameters: what serialize(flags) keeps of them, and the fields it does not write.
     */
    @JvmOverloads
    constructor(other: ConnectionRequestParams, flags: Int = 0) : this(ByteArrayTools.stringToMap(other.serialize(flags))) {
        ticket = other.ticket
        storageId = other.storageId
        groupFilter = other.groupFilter
        requestPasslist = other.requestPasslist
        requestPolyline = other.requestPolyline
        requestId = other.requestId
        scrollContext = other.scrollContext
        requestMode = other.requestMode
        startPreferredStations = other.startPreferredStations
        targetPreferredStations = other.targetPreferredStations
        pushRequest = other.pushRequest
        interval = other.interval
        requestName = other.requestName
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
            if (interval > 0) appendInt(sb, "interval", interval)
        }
        appendIfNotNull(sb, "reconstructionContext", reconstructionContext)
        if (searchAlternatives) appendInt(sb, "searchAlternatives", 1)
        if (partialSearch) appendInt(sb, "partialSearch", 1)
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
        map["interval"]?.toIntOrNull()?.let { interval = it }
        map["reconstructionContext"]?.let { reconstructionContext = it }
        searchAlternatives = map["searchAlternatives"] == "1"
        partialSearch = map["partialSearch"] == "1"
    }
}
