package app.talnolor

import de.talnolor.data.Location
import de.talnolor.data.ProductFilter

/**
 * The parameters of a train search: the name (number) of the train, optionally a stop it calls at,
 * the day and time (each either fixed or following "now") and a country filter.
 *
 * The text form (serialize) adds to that of [RequestParams] the type marker "type=2", the location
 * "stop" and the keys name, nowDate, nowTime and country.
 */
class StationRequestParams : RequestParams {

    private var name: String? = null

    @JvmField var stop: Location? = null

    /** Whether the search takes today's date instead of the date of the request time. */
    @JvmField var useNowDate: Boolean = false

    /** Whether the search takes the current time instead of the time of the request time. */
    @JvmField var useNowTime: Boolean = true

    /** Country code the found trains are restricted to; null for all. */
    @JvmField var countryFilter: String? = null

    constructor() : super()

    /**
     * Reads the text form of serialize (as split into a map by ByteArrayTools.stringToMap).
     */
    constructor(map: Map<String, String>) : super() {
        deserialize(map)
    }

    fun setName(name: String?) {
        this.name = name
    }

    /** The name of the train searched for. */
    override val productName: String?
        get() = name

    override val productFilter: ProductFilter
        get() = ProductFilterRepository.getFilter((AppConfig.instance as AppMainConfig).context,
                ProductFilterRepository.Source.TRIP_SEARCH_OPTIONS)

    override fun serialize(flags: Int): String {
        val sb = StringBuilder()
        sb.append("type=2\n")
        sb.append(super.serialize(flags))
        appendIfNotNull(sb, "name", name)
        appendIfNotNull(sb, "nowDate", if (useNowDate) "1" else "0")
        appendIfNotNull(sb, "nowTime", if (useNowTime) "1" else "0")
        appendIfNotNull(sb, "country", countryFilter)
        return sb.toString()
    }

    override fun getLocations(flags: Int): LinkedHashMap<String, Location> {
        val locations = super.getLocations(flags)
        stop?.let { locations["stop"] = it }
        return locations
    }

    override fun setLocations(map: Map<String, Location>) {
        super.setLocations(map)
        if (map.containsKey("stop")) {
            stop = map["stop"]
        }
    }

    override fun deserialize(map: Map<String, String>) {
        super.deserialize(map)
        name = map["name"]
        map["stop"]?.let { stop = Location.deserialize(it) }
        map["nowDate"]?.let { useNowDate = it == "1" }
        map["nowTime"]?.let { useNowTime = it == "1" }
        countryFilter = map["country"]
    }
}
