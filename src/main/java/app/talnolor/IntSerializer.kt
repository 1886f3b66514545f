/*
 * Serializes Int values as a primitive INT under the descriptor name "kotlin.Int". It writes each
 * value straight through encodeInt and reads it back with decodeInt, with no conversion.
 */
package app.talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object IntSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Int", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Int =
        decoder.decodeInt()

    override fun serialize(encoder: Encoder, value: Int): Unit =
        encoder.encodeInt(value)
}
