/*
 * Writes integer values as their unsigned decimal text, stored under one name in the parent tree
 * encoder. Examples: encodeInt(-1) writes "4294967295", and encodeByte(-1) writes "255".
 */
package app.talnolor

class UnsignedNumberEncoder(private val writer: AbstractJsonTreeEncoder, private val name: String) : AbstractEncoder() {
    override val serializersModule: SerializersModule = writer.json.serializersModule

    fun writeString(s: String) {
        writer.putElement(name, JsonPrimitive2(s, false))
    }

    override fun encodeInt(i: Int) = writeString(i.toUInt().toString())

    override fun encodeLong(l: Long) = writeString(l.toULong().toString())

    override fun encodeByte(b: Byte) = writeString(b.toUByte().toString())

    override fun encodeShort(s: Short) = writeString(s.toUShort().toString())
}
