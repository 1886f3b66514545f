/*
 * Wraps a Gson JsonObject as a Connection and answers most getters by reading fixed keys from it,
 * while the second constructor writes any Connection into that same key layout. Nested values such
 * as dates, operation days and enum-like states go through a Gson instance from GsonFactory. The
 * tariff is kept as a kotlinx-serialization string inside the object. Sections and messages are
 * decoded again on every call, and sections are tried first as a full journey section and then as
 * an alternate one. Subscription, booking and similar members return fixed values.
 */
package app.talnolor

import de.talnolor.data.TalnolorDataTypes.Alternatives
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.TalnolorDataTypes.ReservationState
import de.talnolor.data.TalnolorDataTypes.SubscriptionState
import de.talnolor.data.Stop
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlinx.serialization.json.Json

/**
 * [Connection] implementation based on a [JsonObject].
 */
  class JsonConnection : Connection {
    private val json: JsonObject
    private val converter: Gson

    /**
     * Keeps the given object itself rather than a copy, so a later setTariff writes into the
     * caller's instance.
     */
    internal constructor(json: JsonObject) {
        this.json = json
        converter = GsonFactory.create()
    }

    /**
     * Copies another Connection into a fresh object; the values only JsonConnection exposes
     * (useable time, eco info, important-attribute flag, bad element index, SOT flag) fall back to
     * -1, EcoInfo(null, 0.0), false and -1 when the source is another type.
     */
    constructor(other: Connection) {
        converter = GsonFactory.create()
        json = JsonObject()
        json.add("depSt", JsonStop(other.departureStop).data)
        json.add("arrSt", JsonStop(other.arrivalStop).data)
        json.add("depDate", converter.toJsonTree(other.date, CalendarDate::class.java))
        json.addProperty("dur", other.duration)
        json.addProperty("useableTime", (other as? JsonConnection)?.useableTime ?: -1)
        json.addProperty("dist", other.distance)
        json.addProperty("trCnt", other.changeCount)
        json.add("opDays", converter.toJsonTree(other.operationDays, OperationDay::class.java))
        val eco = (other as? JsonConnection)?.ecoInfo ?: EcoInfo(null, 0.0)
        json.addProperty("ecoValue", eco.value)
        // The rating key is written only when a rating exists, which is what the ecoInfo getter
        // checks with json.has.
        if (eco.rating != null) {
            json.addProperty("ecoRating", eco.rating)
        }
        val id = other.id
        // Leaving the key out makes getId return null through its has check.
        if (id != null) {
            json.addProperty("id", id)
        }
        json.add("gisType", converter.toJsonTree(other.gisType, ConnectionGisType::class.java))
        json.addProperty("impAttrAvail", (other as? JsonConnection)?.isImpAttrAvailable ?: false)
        AppConstants.putString(json, "recKey", other.reconstructionKey)
        json.addProperty("badElIdx", (other as? JsonConnection)?.badElementIndex ?: -1)
        json.add("problemState", converter.toJsonTree(other.problemState, ProblemState::class.java))
        json.add(
            "altState",
            converter.toJsonTree(other.alternatives, Alternatives::class.java)
        )
        json.add("chgRating", converter.toJsonTree(other.changeRating, ChangeRating::class.java))
        json.addProperty("hint", other.hint)
        json.addProperty("sotAllowed", (other as? JsonConnection)?.isSotAllowed ?: false)
        AppConstants.putString(json, "checksum", other.checksum)
        AppConstants.putString(json, "checksumAnyDay", other.checksumAnyDay)
        json.add(
            "error",
            converter.toJsonTree(other.errorType, ConnectionErrorType::class.java)
        )
        json.add(
            "reservationState",
            converter.toJsonTree(other.reservationState, ReservationState::class.java)
        )
        // The tariff is stored as a JSON string, not as a tree, and getTariff decodes it back from
        // that string.
        val tariff = other.tariff
        if (tariff != null) {
            json.addProperty(
                "tariffData",
                Json.encodeToString(
                    Tariff.serializer(),
                    tariff
                )
            )
        }
        // The array is attached first and filled afterwards; the object holds this same instance,
        // so the added sections appear in it.
        val cs = JsonArray()
        json.add("cs", cs)
        for (i in 0 until other.sectionCount) {
            val cs1 = other.getSection(i)
            val ccs: JsonJourneyConSection
            // ExtendedJourney is tested first, so a section matching both types is written as a
            // full section; any other type throws and aborts construction.
            ccs = if (cs1 is ExtendedJourney) {
                JsonJourneyConSectionFull(
                    cs1
                )
            } else if (cs1 is IvGisObject) {
                AlternateConnectionSection(
                    cs1
                )
            } else {
                throw IllegalStateException("Unknown ConSection subtype")
            }
            cs.add(ccs.json)
        }
        val msg = JsonArray()
        json.add("msg", msg)
        // Each message is turned into its own tree through the Gson converter.
        for (i in 0 until other.messageCount) {
            msg.add(converter.toJsonTree(other.getMessage(i), Message::class.java))
        }
    }

    /**
     * A null argument leaves any stored tariff in place instead of removing it.
     */
    override fun setTariff(lr: Tariff?) {
        if (lr != null) {
            json.addProperty(
                "tariffData",
                Json.encodeToString(
                    Tariff.serializer(),
                    lr
                )
            )
        }
    }

    /**
     * A JSON-backed connection reports no subscription, booking, source key, description or
     * options.
     */
    override fun getSubscriptionState(): SubscriptionState
        = SubscriptionState.NO

    override fun getPushSubscriptionState(): SubscriptionState
        = SubscriptionState.NO

    override fun isSubscribable(): Boolean = false

    override fun isBookable(): Boolean = false

    override fun getSourceKey(): String? = null

    override fun getStatusCode(): Int = 0

    override fun getDescription(): String? = null

    override fun getPriority(): Int = 0

    override fun getDetailsInfo(): ConnectionDetailsInfo = object : ConnectionDetailsInfo {}

    /**
     * Gson returns null when the key is absent, so a missing gisType gives null.
     */
    override fun getGisType(): ConnectionGisType?
        = converter.fromJson(
            json.get("gisType"),
            ConnectionGisType::class.java
        )

    override fun getDepartureStop(): Stop
        = JsonStop(json.getAsJsonObject("depSt"))

    override fun getDate(): CalendarDate
        = converter.fromJson(
            json.get("depDate"),
            CalendarDate::class.java
        )

    override fun getArrivalStop(): Stop
        = JsonStop(json.getAsJsonObject("arrSt"))

    override fun getAlternatives(): Alternatives?
        = converter.fromJson(
            json.get("altState"),
            Alternatives::class.java
        )

    /**
     * A missing "cs" array counts as zero sections.
     */
    override fun getSectionCount(): Int
        {
            val csArray: JsonArray? = json.getAsJsonArray("cs")
            return csArray?.size() ?: 0
        }

    /**
     * A missing duration gives -1, while change count, distance and hint fall back to 0.
     */
    override fun getDuration(): Int
        {
            val durPrim: JsonPrimitive? = json.getAsJsonPrimitive("dur")
            return if (durPrim != null) durPrim.asInt else -1
        }

    /**
     * Read through the AppConstants helper with -1 as the default, the same value the copy
     * constructor writes for non-JSON sources.
     */
    val useableTime: Int
        get() = AppConstants.getIntOrDefault(json, "useableTime", -1)

    override fun getChangeCount(): Int
        {
            val trCntPrim: JsonPrimitive? = json.getAsJsonPrimitive("trCnt")
            return if (trCntPrim != null) trCntPrim.asInt else 0
        }

    /**
     * Decodes the message anew on every call; nothing is cached.
     */
    override fun getMessage(pos: Int): Message {
        return converter.fromJson(json.getAsJsonArray("msg").get(pos), Message::class.java)
    }

    override fun getMessageCount(): Int
        = json.getAsJsonArray("msg").size()

    override fun getOperationDays(): OperationDay?
        = converter.fromJson(
            json.get("opDays"),
            OperationDay::class.java
        )

    override fun getProblemState(): ProblemState?
        = converter.fromJson(
            json.get("problemState"),
            ProblemState::class.java
        )

    override fun isComplete(): Boolean
        = true

    /**
     * ecoValue is accepted as a number or a numeric string, so "12.5" and 12.5 both give 12.5; the
     * rating is read only when its key exists.
     */
    val ecoInfo: EcoInfo
        get() {
            val ecoValuePrim: JsonPrimitive = json.getAsJsonPrimitive("ecoValue")
            val value = if (ecoValuePrim.isNumber) ecoValuePrim.asNumber.toDouble() else ecoValuePrim
                .asString.toDouble()
            val ecoRating: Int? = if (json.has("ecoRating")
            ) json.getAsJsonPrimitive("ecoRating").asInt else null
            return EcoInfo(ecoRating, value)
        }

    /**
     * Decoded from the stored string on every call; without the key the result is null.
     */
    override fun getTariff(): Tariff?
        {
            val tn = json.get("tariffData")
            if (tn != null) {
                val data = tn.asString
                if (data != null) {
                    return Json.decodeFromString(
                        Tariff.serializer(),
                        data
                    )
                }
            }
            return null
        }

    override fun getDistance(): Int
        {
            val distPrim: JsonPrimitive? = json.getAsJsonPrimitive("dist")
            return if (distPrim != null) distPrim.asInt else 0
        }

    /**
     * A full journey section is tried first; if its constructor throws IllegalArgumentException
     * the alternate section is tried, and if that throws too the result is null.
     */
    override fun getSection(pos: Int): ConnectionSection? {
        val jo: JsonObject = json.getAsJsonArray("cs").get(pos).asJsonObject
        var ccs: JsonJourneyConSection? = null
        try {
            ccs = try {
                JsonJourneyConSectionFull(
                    jo
                )
            } catch (ex: IllegalArgumentException) {
                AlternateConnectionSection(
                    jo
                )
            }
        } catch (ex2: IllegalArgumentException) {
            // Neither section type accepts the data
        }
        return ccs
    }

    override fun getId(): String?
        = if (json.has("id")) json.getAsJsonPrimitive("id").asString else null

    /**
     * The copy constructor always writes this key, as false for connections of other types.
     */
    val isSotAllowed: Boolean
        get() = json.getAsJsonPrimitive("sotAllowed").asBoolean

    override fun getReconstructionKey(): String?
        = AppConstants.getStringOrNull(json, "recKey")

    val badElementIndex: Int
        get() {
            val elementIndexPrim: JsonPrimitive? = json.getAsJsonPrimitive("badElIdx")
            return if (elementIndexPrim != null) elementIndexPrim.asInt else -1
        }

    /**
     * A stored checksum wins; otherwise one is computed from this connection with the NORMAL type,
     * and it is not written back, so it is computed again on each call.
     */
    override fun getChecksum(): String
        = AppConstants.getStringOrNull(json, "checksum")
            ?: AppConstants.computeChecksum(this, ConnectionChecksumType.NORMAL)

    /**
     * Same as getChecksum but with the ANYDAY checksum type and its own stored key.
     */
    override fun getChecksumAnyDay(): String
        = AppConstants.getStringOrNull(json, "checksumAnyDay")
            ?: AppConstants.computeChecksum(this, ConnectionChecksumType.ANYDAY)

    override fun getChangeRating(): ChangeRating?
        = converter.fromJson(
            json.get("chgRating"),
            ChangeRating::class.java
        )

    override fun getOptions(): ConnectionOptions?
        = null

    /**
     * A missing key reads as false.
     */
    val isImpAttrAvailable: Boolean
        get() {
            val availPrim: JsonPrimitive? = json.getAsJsonPrimitive("impAttrAvail")
            return availPrim?.asBoolean != null && availPrim.asBoolean
        }

    override fun getHint(): Int
        {
            val hintPrim: JsonPrimitive? = json.getAsJsonPrimitive("hint")
            return if (hintPrim != null) hintPrim.asInt else 0
        }

    /**
     * Scans the sections in order for the first whose "secId" string equals the argument; sections
     * without an id never match, so a null argument finds nothing. The match is then decoded with
     * the same fallback as getSection.
     */
    override fun findSection(sectionID: String?): ConnectionSection? {
        var jo: JsonObject? = null
        for (section: JsonElement in json.getAsJsonArray("cs")) {
            val secId = section.asJsonObject
                .get("secId")?.asString
            if (secId != null && secId == sectionID) {
                jo = section.asJsonObject
                break
            }
        }
        return if (jo == null) null else try {
            JsonJourneyConSectionFull(jo)
        } catch (ex: IllegalArgumentException) {
            try {
                AlternateConnectionSection(jo)
            } catch (ex2: IllegalArgumentException) {
                null
            }
        }
    }

    /**
     * A missing error entry decodes to null and is reported as OK.
     */
    override fun getErrorType(): ConnectionErrorType
        {
            val e: ConnectionErrorType? = converter.fromJson(
                json.get("error"),
                ConnectionErrorType::class.java
            )
            return e ?: ConnectionErrorType.OK
        }

    override fun getReservationState(): ReservationState?
        = converter.fromJson(
            json["reservationState"],
            ReservationState::class.java
        )

    /**
     * Two connections are equal when their checksums match, whatever their concrete class.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        return if(other !is Connection){
            false
        } else if (checksum != null) {
            checksum == other.checksum
        } else {
            super.equals(other)
        }
    }
    /**
     * Derived from the same checksum as equals, so equal connections share a hash code.
     */
    override fun hashCode(): Int {
        return checksum.hashCode()
    }

    /**
     * Prints the raw JSON, which is the full state of the connection.
     */
    override fun toString(): String {
        return json.toString()
    }


}
