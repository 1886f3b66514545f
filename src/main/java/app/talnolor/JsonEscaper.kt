package app.talnolor

/**
 * Contains the escapes and escape flags for strings used to encode as JSON.
 */
object JsonEscaper {

    fun appendEscaped(value: String, builder: StringBuilder) {
        var lastEscapePosition = 0
        builder.append('"')
        for (i in value.indices) {
            val c = value[i]
            // Codes at or above the table size, 0x5d, are never escaped.
            if (c.code < escapeTable.size && escapeTable[c.code] != null) {
                builder.append(value, lastEscapePosition, i)
                builder.append(escapeTable[c.code])
                lastEscapePosition = i + 1
            }
        }

        // A position of 0 means no escape occurred, so the whole value goes in with a single
        // append.
        if (lastEscapePosition != 0) {
            builder.append(value, lastEscapePosition, value.length)
        } else {
            builder.append(value)
        }
        builder.append('"')
    }

    /**
     * Only the low four bits are used: 0x1f shr 4 gives '1', and 0x1f itself gives 'f'.
     */
    fun hexDigit(value: Int) = "0123456789abcdef"[value and 0xf]

    val escapeTable = arrayOfNulls<String>(0x5d).apply {
        // Control characters
        for (i in 0 until 0x20) {
            set(i, "\\u${hexDigit(i shr 12)}${hexDigit(i shr 8)}${hexDigit(i shr 4)}${hexDigit(i)}")
        }

        // Quote and backslash
        set('"'.code, "\\\"")
        set('\\'.code, "\\\\")

        // Short escape sequences
        set('\t'.code, "\\t")
        set('\b'.code, "\\b")
        set('\n'.code, "\\n")
        set('\r'.code, "\\r")
        set('\u000c'.code, "\\f")
    }

    val escapeFlags = ByteArray(0x5d).apply {
        // Control characters
        for (i in 0 until 0x20) {
            set(i, 1)
        }

        // Quote and backslash
        set('"'.code, '"'.code.toByte())
        set('\\'.code, '\\'.code.toByte())

        // Short escape sequences
        set('\t'.code, 't'.code.toByte())
        set('\b'.code, 'b'.code.toByte())
        set('\n'.code, 'n'.code.toByte())
        set('\r'.code, 'r'.code.toByte())
        set('\u000c'.code, 'f'.code.toByte())
    }

}
