/*
 * Wraps an optional Operation subtype and an optional Price and converts them to and from
 * kotlinx.serialization formats. serialize writes each field under element index 0 or 1, and
 * deserialize records each field it reads as a bit in a mask and hands that mask to the secondary
 * constructor, which keeps only fields whose bit is set. The Operation type needs its own
 * serializer, supplied through serializer().
 */
package app.talnolor

@Serializable2
data class UsageDescriptorDto<T : Operation>(
    val properties: T? = null,
    val currentPrice: Price? = null
) {
    // Used by the deserializer; bit 0 marks "properties", bit 1 "currentPrice" as present
    @Suppress("UNCHECKED_CAST")
    constructor(seen0: Int, properties: Operation?, currentPrice: Price?) : this(
        if ((seen0 and 1) == 0) null else properties as T?,
        if ((seen0 and 2) == 0) null else currentPrice
    ) {
        // No element is required, so the golden mask is 0
        if ((seen0 and 0) != 0) {
            throwMissingFieldException(seen0, 0, descriptor)
        }
    }

    companion object Companion {
        @JvmField
        val descriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor(
            "de.talnolor.spf.service.UsageDescriptorDto",
            null,
            2
        ).apply {
            // The second argument marks the element optional, so a missing key in the input is not
            // an error.
            addElement("properties", true)
            addElement("currentPrice", true)
        }

        /**
         * The caller must supply the serializer for T, because the plugin cannot resolve a generic
         * parameter on its own.
         */
        fun <T0 : Operation> serializer(typeSerial0: KSerializer<T0>): KSerializer<UsageDescriptorDto<T0>> {
            return Serializer(typeSerial0)
        }
    }

    class Serializer<T : Operation>(val typeSerializer: KSerializer<T>) : GeneratedSerializer<UsageDescriptorDto<T>> {
        /**
         * The order here must match the element indices 0 and 1 used in serialize and deserialize.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(typeSerializer.nullable, Price.Serializer.nullable)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return arrayOf(typeSerializer)
        }

        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "de.talnolor.spf.service.UsageDescriptorDto",
            this,
            2
        ).apply {
            addElement("properties", true)
            addElement("currentPrice", true)
        }

        override fun serialize(encoder: Encoder, value: UsageDescriptorDto<T>) {
            val serialDesc = descriptor
            val output: CompositeEncoder = encoder.beginStructure(serialDesc)
            // A null properties value is left out of the output unless output.C(serialDesc)
            // returns true.
            if (output.C(serialDesc) || value.properties != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, typeSerializer, value.properties)
            }
            if (output.C(serialDesc) || value.currentPrice != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, Price.Serializer, value.currentPrice)
            }
            output.endStructure(serialDesc)
        }

        override fun deserialize(decoder: Decoder): UsageDescriptorDto<T> {
            val input: CompositeDecoder = decoder.beginStructure(descriptor)
            input.decodeSequentially()
            var isDecoding = true
            var index = 0
            var fieldProperties: T? = null
            var fieldCurrentPrice: Price? = null
            // Elements are read in whatever order the decoder reports them, so the input need not
            // follow the declared order.
            while (isDecoding) {
                when (val element = input.decodeElementIndex(descriptor)) {
                    // -1 signals that all elements have been read
                    -1 -> isDecoding = false
                    0 -> {
                        fieldProperties = input.decodeNullableSerializableElement(descriptor, 0, typeSerializer, fieldProperties)
                        // Bit 1 means properties was present, even if its decoded value was null.
                        index = index or 1
                    }
                    1 -> {
                        fieldCurrentPrice = input.decodeNullableSerializableElement(descriptor, 1, Price.Serializer, fieldCurrentPrice)
                        index = index or 2
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
            input.endStructure(descriptor)
            // Example: input with only currentPrice sets index to 2, so the constructor sees bit 0
            // clear and sets properties to null while keeping the price.
            return UsageDescriptorDto<T>(index, fieldProperties, fieldCurrentPrice)
        }
    }

}
