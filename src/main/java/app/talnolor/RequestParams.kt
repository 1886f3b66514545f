/*
 * Holds the shared state of a timetable request and turns it into line-based key=value text and
 * back again. That state is a start location, a time, departure or arrival mode, a product string,
 * an optional journey with a reference stop, and a sorted map of named options. Options are
 * checked against the RequestOptionMap given by subclasses. A value is stored only when it differs
 * from its default. A constraint makes an option inactive unless another option holds a required
 * value. A change made by the user can trigger changes in other options. Equality and hashing
 * compare the serialized text, and flag bits choose which parts are left out.
 */
package app.talnolor

import android.util.Log
import androidx.annotation.CallSuper
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.data.ProductFilter
import de.talnolor.data.Stop
import de.talnolor.data.request.options.model.RequestOption
import de.talnolor.data.request.options.model.RequestOptionMap
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.TalnolorProductsUtils
import java.util.TreeMap

abstract class RequestParams : TargetHolder, Toggleable {
    @JvmField var startLocation: Location? = null
    @JvmField var journey: Journey? = null
    @JvmField var referenceStop: Stop? = null
    @JvmField var isDeparture: Boolean = false
    @JvmField var requestTime: CalendarDate? = null
    /**
     * Starts empty. setProductsField never stores null or an empty string, so an empty field makes
     * productsAsString fall back to the filter mask.
     */
    @JvmField var productsField: String? = ""
    /**
     * A sorted map, so options are serialized in key order. Two objects with the same options
     * therefore give the same text, and equals needs that.
     */
    @JvmField val options = TreeMap<String, Any>()

    constructor() : this(null, null, true)

    /**
     * A null time stays null while REQUEST_NOW_SETS_NOW_MODE is on, which is its default. With the
     * flag off, a fresh CalendarDate() is stored instead.
     */
    constructor(startLocation: Location?, requestTime: CalendarDate?, isDeparture: Boolean) {
        this.startLocation = startLocation
        if (requestTime != null) {
            this.requestTime = CalendarDate(requestTime)
        } else if (!AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.requestTime = CalendarDate()
        }
        this.isDeparture = isDeparture
    }

    final override fun getTarget(): CalendarDate? = requestTime
    /**
     * Goes through setRequestTime with isEarlier false, so a null target follows the same config
     * rule as the constructor.
     */
    final override fun setTarget(calendarDate: CalendarDate?) = setRequestTime(calendarDate, false)

    fun setRequestTime(calendarDate: CalendarDate?, isEarlier: Boolean) {
        // A null with isEarlier true is always kept as null. Only a null with isEarlier false and
        // the flag off is replaced by a fresh CalendarDate().
        requestTime = if (calendarDate == null && !isEarlier && !AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) CalendarDate() else calendarDate
    }

    /**
     * The Toggleable on/off state is the departure flag: enabled means departure, disabled means
     * arrival.
     */
    final override fun isEnabled(): Boolean = isDeparture

    final override fun setEnabled(enabled: Boolean) {
        isDeparture = enabled
    }

    final override fun equals(other: Any?): Boolean {
        // Compares full serializations, with no parts left out. hashCode hashes the same text, so
        // the two always agree.
        return other is RequestParams && serialize(0) == other.serialize(0)
    }

    final override fun hashCode(): Int = hashCodeWith(0)

    fun hashCodeWith(flag: Int): Int = serialize(flag).hashCode()

    /**
     * Flag bits leave parts out of the comparison. For example, 4 ignores departure versus
     * arrival, 0x100 ignores the start location, and 0x200 compares locations only.
     */
    fun equalsWith(flags: Int, other: Any?): Boolean {
        return other is RequestParams && serialize(flags) == other.serialize(flags)
    }

    fun isOptionActive(key: String): Boolean {
        // True only for an option the map knows whose constraint is met. Unknown keys are
        // inactive.
        val requestOption = requestOptions[key]
        return requestOption != null && checkConstraint(requestOption)
    }

    val productMask: Int
        get() {
            // ORs the masks of the selected filter entries: selected masks 1 and 4 give 5, and
            // nothing selected gives 0.
            var result = 0
            for (productFilterOption in this.productFilter.options) {
                result = result or if (productFilterOption.selected) productFilterOption.getProductMask() else 0
            }
            return result
        }

    fun allLocationsFavorable(): Boolean =
            getLocations(0).values.all { it.getMainMastOrThis().isFavorable() }

    abstract val productFilter: ProductFilter

    open val requestOptions: RequestOptionMap
        get() = RequestOptionMap()

    fun setOption(key: String, isUserAction: Boolean, value: Any) {
        @Suppress("UNCHECKED_CAST")
        val requestOption = requestOptions[key] as RequestOption<Any>?
        if (requestOption != null && requestOption.checkValue(value) && value != getOptionValue<Any>(key, true)) {
            // Setting an option back to its default removes the entry. A reset option then
            // serializes exactly like one that was never set. With a null default, the value is
            // always stored.
            if (requestOption.defaultValue == null || requestOption.defaultValue != value) {
                options[key] = value
            } else {
                options.remove(key)
            }
            // Only user actions fire triggers. deserialize passes false, so loading saved options
            // does not cascade.
            if (isUserAction) {
                setTriggeredRequestOption(key)
            }
        }
    }

    /**
     * For each trigger whose triggerValue equals the option's new effective value, the target
     * option is set to the requested value as a user action. A trigger can therefore start further
     * triggers. Targets that are inactive or already hold the requested value are skipped.
     */
    private fun setTriggeredRequestOption(changedKey: String) {
        if (isOptionActive(changedKey)) {
            val requestOption = requestOptions[changedKey]
            val triggerValue = getOptionValue<Any>(changedKey, true)
            if (requestOption?.trigger != null) {
                for (requestOptionTrigger in requestOption.trigger) {
                    if (requestOptionTrigger.triggerValue == triggerValue) {
                        val triggeredBy = requestOptionTrigger.option
                        val requestedValue = requestOptionTrigger.value
                        if (isOptionActive(triggeredBy) && requestedValue != getOptionValue<Any>(triggeredBy, true)) {
                            setOption(triggeredBy, true, requestedValue)
                        }
                    }
                }
            }
        }
    }

    fun checkConstraint(option: RequestOption<*>): Boolean {
        // An option without a constraint is always active. If the option it depends on has neither
        // a value nor a default, the option counts as inactive.
        val requestOptionConstraint = option.constraint ?: return true
        val value = getOptionValue<Any>(requestOptionConstraint.option, true)
                ?: return false
        // Example: option X is constrained on Y == true, and Y is unset with default false. Y
        // yields false, so X is inactive.
        return value == requestOptionConstraint.value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getOptionValue(key: String, fallbackDefault: Boolean): T? {
        // Gives null for an unknown or inactive option. Otherwise it gives the stored value, or
        // the default when none is stored and fallbackDefault is set. The as? cast turns a value
        // of the wrong type into null.
        return requestOptions[key]
                ?.takeIf { checkConstraint(it) }
                ?.let {
                    val value = options[key]
                    if (value == null && fallbackDefault) it.defaultValue else value
                } as? T
    }

    /** The value of an option, or its default with fallbackDefault; null when there is none. */
    fun getOption(key: String, fallbackDefault: Boolean): Any? = getOptionValue<Any>(key, fallbackDefault)

    /** Whether a boolean option is on (by its value or else its default). */
    fun isOptionSet(key: String): Boolean = getBoolean(key)

    fun getBoolean(key: String): Boolean {
        val value: Boolean? = getOptionValue(key, true)
        // A missing value, or one that is not a Boolean, reads as false.
        return value != null && value
    }

    fun setProductsField(productsField: String?) {
        if (!productsField.isNullOrEmpty()) {
            this.productsField = productsField
        }
    }

    val productsAsString: String
        get() {
            val s = productsField
            if (s != null && s.isNotEmpty()) return s
            return TalnolorProductsUtils.getProductSetAsString(productMask)
        }

    val departureTime: CalendarDate?
        get() {
            val journey = journey
            val stop = referenceStop
            if (journey == null || stop == null) return null

            // The date comes from the journey's stop list and the clock time from the reference
            // stop. A stop time of -1 means that time is absent, and the result is then null.
            val calendarDate = journey.allStops.getDate()
            return if (stop.departureTime != -1 && calendarDate != null)
                calendarDate.withTime(stop.departureTime)
            else null
        }

    val arrivalTime: CalendarDate?
        get() {
            val journey = journey
            val stop = referenceStop
            if (journey == null || stop == null) return null

            val calendarDate = journey.allStops.getDate()
            return if (stop.arrivalTime != -1 && calendarDate != null)
                calendarDate.withTime(stop.arrivalTime)
            else null
        }

    open val productName: String? get() = journey?.name

    val journeyHandle: String?
        get() = journey?.handle?.data

    @CallSuper
    open fun serialize(flags: Int): String {
        val sb = StringBuilder().apply {
            append("version=").append(5).append("\n")
            val locations = getLocations(flags)
            for ((key, value) in locations) {
                val serialized = value.serialize(flags and 0x80 != 0)
                append(key).append("=").append(serialized).append("\n")
            }
            if (flags and 0x200 != 0x200) {
                // With both bits 1 and 2 set the time is left out. Bit 1 alone keeps only the time
                // of day.
                if (flags and 3 != 3) {
                    if (requestTime != null) {
                        var value2 = requestTime!!.getTimeMillis()
                        if (flags and 1 != 0) {
                            // keep only the time of day
                            val time = value2 / 60000 % 1440
                            value2 = time * 60000
                        }
                        append("requestTime=").append(value2).append("\n")
                    }
                }
                if (flags and 4 != 4) {
                    append("bdepart=").append(if (isDeparture) '1' else '0').append("\n")
                }
                var productsField2 = productsField
                if (flags and 0x20 != 0x20 && productsField2 != null) {
                    // A product string that only repeats the filter's own mask is written as
                    // empty, so it compares equal to an unset field.
                    if (productsField2 == TalnolorProductsUtils.getProductSetAsString(productMask)) {
                        productsField2 = ""
                    }
                    append("productsField=").append(productsField2).append("\n")
                }
                if (journey != null && referenceStop != null) {
                    append("journey=").append(GsonFactory.serializeJourney(journey!!)).append("\n")
                    append("referenceStop=").append(JsonStop(referenceStop!!).toString()).append("\n")
                }
                // Works on a copy, so removing inactive constrained options does not change the
                // stored options.
                val treeMap = TreeMap<String, Any?>(options)
                for (option in requestOptions.constrainedOptions) {
                    if (!isOptionActive(option)) {
                        treeMap.remove(option)
                    }
                }
                // Listed options are always written, with their default when unset. The !!
                // requires each listed key to exist in requestOptions.
                for (optionConstant in requestOptions.persistDefaultOptions) {
                    if (!treeMap.containsKey(optionConstant)) {
                        treeMap[optionConstant] = requestOptions[optionConstant]!!.defaultValue
                    }
                }
                for ((key, value) in treeMap) {
                    val sb2 = when (value) {
                        is Int -> 'I'
                        is Boolean -> 'B'
                        else -> 'S'
                    }
                    append(sb2).append('>').append(key)
                            .append("=").append(value).append("\n")
                }
            }
        }
        return sb.toString()
    }

    open fun getLocations(flags: Int): LinkedHashMap<String, Location> {
        val hashMap = LinkedHashMap<String, Location>()
        // Insertion-ordered, so location lines keep a fixed order. Bit 0x100 leaves the start
        // location out.
        if (flags and 0x100 != 0x100 && startLocation != null) {
            hashMap["startLocation"] = startLocation!!
        }
        return hashMap
    }

    open fun setLocations(map: Map<String, @JvmSuppressWildcards Location>) {
        // A map without this key leaves the current start location unchanged.
        if (map.containsKey("startLocation")) {
            startLocation = map["startLocation"]
        }
    }

    open fun deserialize(map: Map<String, String>) {
        // An empty string counts as missing and keeps the current location.
        if (map["startLocation"] != null && "" != map["startLocation"]) {
            startLocation = Location.deserialize(map["startLocation"])
        }
        if (map["bdepart"] != null) {
            // "1" means departure, and any other number means arrival. Text that is not a number
            // throws NumberFormatException.
            isDeparture = Integer.parseInt(map["bdepart"]) == 1
        }
        if (map["requestTime"] != null) {
            requestTime = CalendarDate()
            val timeInMillis = map["requestTime"]!!.toLong()
            // up to version 4 the time was stored as local time
            requestTime!!.setTimeMillis(if (getVersion(map) <= 4) timeInMillis - requestTime!!.getTimezoneOffset(timeInMillis) else timeInMillis)
        }
        if (map["productsField"] != null) {
            try {
                // The field is kept only if it parses as a binary number. "0101" is kept, while
                // "abc", or more than 31 binary digits, fails the parse and leaves the field as it
                // was.
                Integer.parseInt(map["productsField"], 2)
                productsField = map["productsField"]
            } catch (ignored: Throwable) {
            }
        }
        // Both entries are needed. Either one alone leaves journey and referenceStop unchanged.
        if (map["journey"] != null && map["referenceStop"] != null) {
            journey = GsonFactory.deserializeJourney(map["journey"])
            referenceStop = GsonFactory.deserializeStop(map["referenceStop"])
        }
        for ((key, value) in map) {
            var wasHandled = false
            // This runs for every key, so each key in the map needs at least two characters. Keys
            // without a type prefix, such as version, are skipped below.
            val substring = key.substring(2)
            // Maps an old option name from version 3 or lower onto bicycleCarriage. wasHandled
            // keeps it from also being set under its own name by the B> branch.
            if (getVersion(map) <= 3 && "B>bicycleCarriageNoWalk" == key) {
                setOption("bicycleCarriage", false, java.lang.Boolean.parseBoolean(value))
                wasHandled = true
            }
            if (!wasHandled) {
                if (key.startsWith("S>")) {
                    // Uses isUserAction false, so saved values fire no triggers. Keys unknown to
                    // requestOptions are dropped by setOption.
                    setOption(substring, false, value)
                } else if (key.startsWith("I>")) {
                    setOption(substring, false, Integer.parseInt(value))
                } else if (key.startsWith("B>")) {
                    setOption(substring, false, java.lang.Boolean.parseBoolean(value))
                }
            }
        }
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun parse(serialized: String?): RequestParams? = parseRequestParams(RequestParams::class.java, serialized)

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : RequestParams> parseRequestParams(requestParamsClass: Class<T>, serialized: String?): T? {
            if (serialized == null) return null
            // The type number picks a known subclass. Otherwise the class is looked up by its
            // stored name, and an unknown name gives null. A type that is not a whole number
            // throws from toInt, because that call is outside the try.
            val deserializedMap = ByteArrayTools.stringToMap(serialized)

            val type = deserializedMap["type"] as String?
            val requestParamClass = when (type?.toInt()) {
                 0 -> ConnectionRequestParams::class.java
                 1 -> StationBoardQuery::class.java
                 2 -> StationRequestParams::class.java
                 else -> null
            } ?: ((deserializedMap["requestParamClass"] as String?)?.let { className -> try { Class.forName(className) } catch (e: ClassNotFoundException) { null } })

            // The class must be a subtype of the requested class and have a constructor taking a
            // Map. A failure while constructing is logged and gives null.
            if (requestParamClass != null && requestParamsClass.isAssignableFrom(requestParamClass)) {
                try {
                    //noinspection unchecked
                    return requestParamClass.getConstructor(Map::class.java).newInstance(deserializedMap) as T
                } catch (e: Exception) {
                    Log.e("RequestParams", "Cannot deserialize request params", e)
                }
            }
            return null
        }

        @JvmStatic
        fun getVersion(map: Map<String, String>): Int =
                map["version"]?.let { Integer.parseInt(it) } ?: 0

        @JvmStatic
        fun appendInt(sb: StringBuilder, key: String, value: Int) =
                appendIfNotNull(sb, key, value.toString())

        @JvmStatic
        fun appendIfNotNull(sb: StringBuilder, key: String, value: String?) {
            value?.let {
                sb.append(key).append("=").append(it).append("\n")
            }
        }

    }
}
