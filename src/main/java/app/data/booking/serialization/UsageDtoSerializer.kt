/*
 * Converts a usage between JSON and UsageDto by hand, through a JsonElement tree instead of
 * element-by-element decoding. Reading takes plain string fields from the top-level object and
 * picks a typed serializer for the nested descriptor from the provider name. It then wraps the
 * values in the private DecodedUsage. Writing builds the same JSON object, leaving out null
 * fields. Both directions share propertiesSerializer and descriptorSerializer, so a provider added
 * there is handled both ways. Only JSON decoders and encoders are accepted.
 */
package app.data.booking.serialization

import app.talnolor.BoxInfo
import app.talnolor.NextbikeBookingStateProperties
import app.talnolor.TaxiProperties
import de.talnolor.booking.service.BookingStateProperties
import de.talnolor.booking.service.TierBookingStateProperties
import de.talnolor.booking.service.UsageDescriptorDto
import de.talnolor.booking.service.UsageDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads and writes a usage (a running or past rental) of the booking backend. The JSON object names
 * its provider; the provider decides the type of the state properties in its descriptor
 * ("tier" -> TierBookingStateProperties, "taxi_deutschland" -> TaxiProperties, "nextbike" -> NextbikeBookingStateProperties, "stadtmobil_emobil" -> BoxInfo). For another provider the properties are left null and only
 * the current price is kept.
 */
object UsageDtoSerializer : KSerializer<UsageDto> {

    /**
     * Names the JSON keys, all optional. Decoding does not walk these elements, since deserialize
     * reads the whole tree at once.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("de.talnolor.booking.service.UsageDto") {
        element("id", JsonPrimitive.serializer().descriptor, isOptional = true)
        element("description", JsonPrimitive.serializer().descriptor, isOptional = true)
        element("customerUid", JsonPrimitive.serializer().descriptor, isOptional = true)
        element("provider", JsonPrimitive.serializer().descriptor, isOptional = true)
        element("title", JsonPrimitive.serializer().descriptor, isOptional = true)
        element("subtitle", JsonPrimitive.serializer().descriptor, isOptional = true)
        element("state", JsonPrimitive.serializer().descriptor, isOptional = true)
        element("descriptor", JsonObject.serializer().descriptor, isOptional = true)
    }

    /**
     * The casts are unchecked. Matching goes through lowercase(), so "TIER" also selects the Tier
     * serializer, while a null or unmatched provider gets null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun propertiesSerializer(provider: String?): KSerializer<BookingStateProperties>? = when (provider?.lowercase()) {
        "tier" -> TierBookingStateProperties.Companion.serializer() as KSerializer<BookingStateProperties>
        "taxi_deutschland" -> TaxiProperties.serializer() as KSerializer<BookingStateProperties>
        "nextbike" -> NextbikeBookingStateProperties.serializer() as KSerializer<BookingStateProperties>
        "stadtmobil_emobil" -> BoxInfo.serializer() as KSerializer<BookingStateProperties>
        else -> null
    }

    /**
     * Null for an unknown provider. Both deserialize and serialize then fall back to keeping only
     * the current price.
     */
    private fun descriptorSerializer(provider: String?): KSerializer<UsageDescriptorDto<BookingStateProperties>>? =
        propertiesSerializer(provider)?.let { UsageDescriptorDto.Companion.serializer(it) }

    override fun deserialize(decoder: Decoder): UsageDto {
        // A non-JSON decoder is refused here, because the tree-based reading below needs
        // JsonDecoder.
        val input = decoder as? JsonDecoder ?: throw SerializationException("A usage can only be read from JSON")
        // jsonObject throws IllegalArgumentException when the usage itself is not a JSON object.
        val tree = input.decodeJsonElement().jsonObject
        val provider = tree.string("provider")
        // A descriptor that is JSON null, a primitive or an array is treated as absent, and the
        // usage then has no descriptor.
        val descriptorTree = tree["descriptor"]?.takeIf { it is JsonObject }?.jsonObject
        val usageDescriptor: UsageDescriptorDto<BookingStateProperties>? = descriptorTree?.let { element ->
            val serializer = descriptorSerializer(provider)
            if (serializer != null) {
                // For a known provider, the whole descriptor, properties included, is decoded with
                // the typed serializer. Properties of the wrong shape fail the read.
                input.json.decodeFromJsonElement(serializer, element)
            } else {
                // Unknown provider: the properties can't be typed, the price still can.
                val withoutProperties = JsonObject(element.filterKeys { it != "properties" })
                // The Tier serializer only reads the fields left after removing "properties". Its
                // currentPrice is copied into a new descriptor whose properties are null.
                input.json.decodeFromJsonElement(UsageDescriptorDto.Companion.serializer(TierBookingStateProperties.Companion.serializer()), withoutProperties)
                    .let { UsageDescriptorDto<BookingStateProperties>(2, null, it.currentPrice) }
            }
        }
        // The arguments are positional and all nullable strings apart from the descriptor. Their
        // order (provider, title, subtitle, state, descriptor, id, description, customerUid) must
        // match DecodedUsage's constructor, or fields swap silently.
        return DecodedUsage(provider, tree.string("title"), tree.string("subtitle"), tree.string("state"), usageDescriptor,
            tree.string("id"), tree.string("description"), tree.string("customerUid"))
    }

    /**
     * Mirrors deserialize: the same keys, with getDetails written under "state" so that a written
     * usage reads back with the same details.
     */
    override fun serialize(encoder: Encoder, value: UsageDto) {
        val output = encoder as? JsonEncoder ?: throw SerializationException("A usage can only be written as JSON")
        val provider = value.provider
        // LinkedHashMap keeps the insertion order, so keys come out as id, description,
        // customerUid, provider, title, subtitle, state, descriptor. A null field is left out
        // rather than written as JSON null.
        val fields = LinkedHashMap<String, JsonElement>()
        value.id?.let { fields["id"] = JsonPrimitive(it) }
        value.description?.let { fields["description"] = JsonPrimitive(it) }
        value.customerUid?.let { fields["customerUid"] = JsonPrimitive(it) }
        provider?.let { fields["provider"] = JsonPrimitive(it) }
        value.title?.let { fields["title"] = JsonPrimitive(it) }
        value.subtitle?.let { fields["subtitle"] = JsonPrimitive(it) }
        value.details?.let { fields["state"] = JsonPrimitive(it) }
        val usageDescriptor = value.descriptor
        if (usageDescriptor != null) {
            // Uses the same provider lookup as reading. An unknown provider's properties are
            // therefore lost on a round trip, and only the current price survives.
            val typed = descriptorSerializer(provider)
            fields["descriptor"] = if (typed != null) {
                output.json.encodeToJsonElement(typed, usageDescriptor)
            } else {
                // Untyped properties are not written; with them null the properties serializer is never used.
                output.json.encodeToJsonElement(
                    UsageDescriptorDto.Companion.serializer(TierBookingStateProperties.Companion.serializer()),
                    UsageDescriptorDto<TierBookingStateProperties>(2, null, usageDescriptor.currentPrice)
                )
            }
        }
        // The object is written as a single JSON element, bypassing the descriptor's element
        // indices.
        output.encodeJsonElement(JsonObject(fields))
    }

    /**
     * Null when the key is missing, holds an object or array, or holds JSON null. A number comes
     * back as its text, so "id": 42 gives "42".
     */
    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    /**
     * The usage as read from the backend.
     */
    private class DecodedUsage(
        private val provider: String?,
        private val title: String?,
        private val subtitle: String?,
        private val state: String?,
        private val usageDescriptor: UsageDescriptorDto<BookingStateProperties>?,
        private val id: String?,
        private val description: String?,
        private val customerUid: String?
    ) : UsageDto() {
        /**
         * Each getter answers its constructor value unchanged. getDetails answers the JSON "state"
         * field.
         */
        override fun getDescriptor(): UsageDescriptorDto<BookingStateProperties>? = usageDescriptor
        override fun getTitle(): String? = title
        override fun getSubtitle(): String? = subtitle
        override fun getDetails(): String? = state
        override fun getId(): String? = id
        override fun getDescription(): String? = description
        override fun getCustomerUid(): String? = customerUid
        override fun getProvider(): String? = provider

        /**
         * Leaves out id, description and customerUid.
         */
        override fun toString(): String = "UsageDto(provider=$provider, title=$title, subtitle=$subtitle, state=$state, descriptor=$usageDescriptor)"
    }
}
