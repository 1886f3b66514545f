/*
 * Pairs a section index and id with an explicit kotlinx.serialization serializer that treats both
 * fields as optional. Serializing omits secIndex when it is -1 and secId when it is null unless
 * the encoder asks for defaults. Deserializing tracks which fields arrived and restores -1 for a
 * missing secIndex.
 */
package app.talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * References a section by its index or its id
 */
data class SectionSelector(
        /**
         * Index of the section
         */
        val secIndex: Int = -1,
        /**
         * Section id
         */
        val secId: String? = null
) {
    companion object {
        /**
         * Returns the single SectionSelectorSerializer object for this class.
         */
        fun serializer(): KSerializer<SectionSelector> {
            return SectionSelector.SectionSelectorSerializer
        }
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    object SectionSelectorSerializer : GeneratedSerializer<SectionSelector> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("de.talnolor.data.SectionSelector") {
                element("secIndex", Int.serializer().descriptor, isOptional = true)
                element("secId", String.serializer().nullable.descriptor, isOptional = true)
            }

        /**
         * Order matches the element indices: 0 is secIndex, 1 is secId.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), String.serializer().nullable)

        override fun deserialize(decoder: Decoder): SectionSelector {
            val secIndex: Int
            val secId: String?
            var decodedSecId: String? = null
            // Only used when bit 1 of seenElements is set, so its starting 0 never reaches the
            // result.
            var decodedSecIndex = 0
            // Bit 1 marks secIndex as read, bit 2 marks secId.
            var seenElements = 0

            val structureDecoder = decoder.beginStructure(descriptor)
            // Its result is ignored, so elements are always read through the index loop below.
            structureDecoder.decodeSequentially()
            while (true) {
                val index = structureDecoder.decodeElementIndex(descriptor)
                // -1 is the decoder's signal that no elements remain.
                if (index == -1) {
                    break
                }
                // Any index other than 0 or 1 throws a SerializationException.
                when (index) {
                    0 -> {
                        decodedSecIndex = structureDecoder.decodeIntElement(descriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        decodedSecId = structureDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), decodedSecId)
                        seenElements = seenElements or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            structureDecoder.endStructure(descriptor)
            // Example: input with only secId "a" leaves seenElements at 2, and 2 and 1 is 0, so
            // the result is secIndex -1 with secId "a"; a missing secId stays null, its default.
            if ((1 and seenElements) == 0) {
                secIndex = -1
                secId = decodedSecId
            } else {
                secId = decodedSecId
                secIndex = decodedSecIndex
            }
            return SectionSelector(secIndex, secId)
        }

        override fun serialize(encoder: Encoder, value: SectionSelector) {
            val structureEncoder = encoder.beginStructure(descriptor)
            // With Json's default settings shouldEncodeElementDefault is false, so
            // SectionSelector() encodes as an empty object.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 0) || value.secIndex != -1) {
                structureEncoder.encodeIntElement(descriptor, 0, value.secIndex)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || value.secId != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.secId)
            }
            structureEncoder.endStructure(descriptor)
        }

        /**
         * SectionSelector has no type parameters.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    }
}
