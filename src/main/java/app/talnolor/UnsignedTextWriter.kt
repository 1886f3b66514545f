/*
 * A ValueWriter that sends numbers to the StructuredWriter as text, writing int and long values as
 * unsigned decimals. Each method formats its value first. It then writes the text with writeQuoted
 * when newLine is true, and with writeString otherwise.
 */
package app.talnolor

class UnsignedTextWriter(writer: StructuredWriter, val newLine: Boolean) : ValueWriter(writer) {
    override fun writeByte(b: Byte) {
        val value = ByteFormatter.format(b)

        if (newLine) {
            writeQuoted(value)
        } else {
            writeString(value)
        }
    }

    override fun writeShort(s: Short) {
        val value = ShortFormatter.format(s)

        if (newLine) {
            writeQuoted(value)
        } else {
            writeString(value)
        }
    }

    override fun writeInt(i: Int) {
        // The bits are read as unsigned, so -1 is written as 4294967295.
        val value = Integer.toUnsignedString(i)

        if (newLine) {
            writeQuoted(value)
        } else {
            writeString(value)
        }
    }

    override fun writeLong(l: Long) {
        // The bits are read as unsigned, so -1L is written as 18446744073709551615.
        val value = java.lang.Long.toUnsignedString(l)

        if (newLine) {
            writeQuoted(value)
        } else {
            writeString(value)
        }
    }
}
