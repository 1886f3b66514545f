package app.talnolor

/**
 * Both fields are optional, so a field absent from the input decodes as null.
 */
@Serializable2
internal data class UsagePriceDto(
    val value: Int? = null,
    val currency: String? = null,
) {
    /**
     * Builds an instance from decoded values; the bits of [seen] mark which fields were present.
     */
    constructor(seen: Int, value: Int?, currency: String?) : this(
        if ((seen and 1) == 0) null else value,
        if ((seen and 2) == 0) null else currency,
    ) {
        if ((seen and 0) != 0) {
            CommonUtils.throwMissingFieldException(seen, 0, UsagePriceDtoSerializer.descriptor)
        }
    }

    companion object {
        fun serializer(): DeserializationStrategy<UsagePriceDto> = UsagePriceDtoSerializer
    }
}

internal object UsagePriceDtoSerializer : GeneratedSerializer<UsagePriceDto> {
    /**
     * Element indexes 0 and 1 must match the bits 1 and 2 used in deserialize and the constructor.
     */
    override val descriptor: SerialDescriptor = SerialDescriptorImpl("de.talnolor.spf.service.UsagePriceDto", this, 2).also {
        it.addElement("value", true)
        it.addElement("currency", true)
    }

    override fun typeParametersSerializers(): Array<out DeserializationStrategy<*>> =
        FragmentUtils.EMPTY_SERIALIZER_ARRAY

    override fun childSerializers(): Array<out DeserializationStrategy<*>> =
        arrayOf(SerializerUtils.nullable(IntSerializer), SerializerUtils.nullable(StringSerializer))

    override fun serialize(encoder: Encoder, value: UsagePriceDto) {
        val compositeOutput = encoder.beginStructure(descriptor)
        // A null field is skipped unless isFieldSet reports that the output wants every field
        // written.
        if (compositeOutput.isFieldSet(descriptor) || value.value != null) compositeOutput.writeNested(descriptor, 0, IntSerializer, value.value)
        if (compositeOutput.isFieldSet(descriptor) || value.currency != null) compositeOutput.writeNested(descriptor, 1, StringSerializer, value.currency)
        compositeOutput.clearField(descriptor)
    }

    override fun deserialize(decoder: Decoder): UsagePriceDto {
        // Bit 1 marks value seen, bit 2 currency; input with only currency gives flags 2, so value
        // stays null.
        var flags: Int = 0
        var field0 = null as Int?
        var field1 = null as String?

        val structureDecoder = decoder.beginStructure(descriptor)
        structureDecoder.decodeSequentially()

        var loop = true
        while (loop) {
            // Index -1 ends the structure; any index other than 0 or 1 throws
            // UnknownFieldException.
            when (val index = structureDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    field0 = structureDecoder.decodeNullableSerializableElement(descriptor, 0, IntSerializer, field0)
                    flags = flags or 1
                }
                1 -> {
                    field1 = structureDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, field1)
                    flags = flags or 2
                }
                -1 -> loop = false
                else -> throw UnknownFieldException(index)
            }
        }
        structureDecoder.endStructure(descriptor)
        return UsagePriceDto(flags, field0, field1)
    }

}
