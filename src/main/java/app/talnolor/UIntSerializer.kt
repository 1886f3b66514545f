/*
 * Serializes UInt as an inline Int under the serial name kotlin.UInt, reusing the bits in both
 * directions.
 */
package app.talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UIntSerializer : KSerializer<UInt> {
    override val descriptor: SerialDescriptor =
        inlineDescriptor("kotlin.UInt", Int.serializer())


    override fun deserialize(decoder: Decoder): UInt{
        // The Int is reinterpreted, so a decoded -1 becomes 4294967295u.
        return decoder.decodeInline(descriptor)
            .decodeInt()
            .toUInt()
    }

    override fun serialize(encoder: Encoder, value: UInt){
        // Values above Int.MAX_VALUE wrap around; for example, 3000000000u is written as
        // -1294967296.
        encoder.encodeInline(descriptor)
            .encodeInt(value.toInt())
    }

}
