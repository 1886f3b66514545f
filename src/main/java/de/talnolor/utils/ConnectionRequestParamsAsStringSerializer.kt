/*
 * Lets kotlinx.serialization store a ConnectionRequestParams as one string value: serialize writes
 * the params' own string form, and deserialize parses it back through RequestParams.parse.
 */
package de.talnolor.utils

import app.talnolor.ConnectionRequestParams
import app.talnolor.RequestParams
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A connection request stored as its string form (RequestParams.serialize and parse, as in a bundle). */
object ConnectionRequestParamsAsStringSerializer : KSerializer<ConnectionRequestParams> {
    /**
     * Declaring a primitive string kind makes formats encode the params as a single plain value.
     */
    override val descriptor = PrimitiveSerialDescriptor("de.talnolor.utils.ConnectionRequestParamsAsString", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ConnectionRequestParams) = encoder.encodeString(value.serialize(0))

    /**
     * The cast throws ClassCastException when the string parses to a different RequestParams kind.
     */
    override fun deserialize(decoder: Decoder): ConnectionRequestParams = RequestParams.parse(decoder.decodeString()) as ConnectionRequestParams
}
