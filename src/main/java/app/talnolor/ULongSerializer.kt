/*
 * Serializes an unsigned long as an inline value wrapping a signed long, converting between the
 * two by keeping the same 64 bits.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

@OptIn(ExperimentalUnsignedTypes::class, ExperimentalSerializationApi::class)
object ULongSerializer : KSerializer<ULong> {
    override val descriptor: SerialDescriptor = InlinePrimitiveDescriptor(
        "kotlin.ULong",
        Long.serializer()
    )

    override fun deserialize(decoder: Decoder): ULong {
        return decoder.decodeInline(descriptor).decodeLong().toULong()
    }

    override fun serialize(encoder: Encoder, value: ULong) {
        // Values above Long.MAX_VALUE are written as negatives: ULong.MAX_VALUE becomes -1. They
        // decode back to the same ULong.
        encoder.encodeInline(descriptor).encodeLong(value.toLong())
    }
}
