/*
 * Forwards values to a StructuredWriter. Byte, short and int are widened to long, so all integers
 * go through writeLong, while chars, strings and names pass through unchanged. enable and disable
 * set the active flag, and onBegin and onEnd are empty hooks for subclasses.
 */
package app.talnolor

open class ValueWriter(val writer: StructuredWriter) {

    var active: Boolean = true
        get() = field
        set(value) { field = value }

    open fun enable() {
        this.active = true
    }

    open fun disable() {
        this.active = false
    }

    /**
     * Widening keeps the sign, so a byte of -1 is written as -1L.
     */
    open fun writeByte(value: Byte) {
        writer.writeLong(value.toLong())
    }

    fun writeChar(value: Char) {
        writer.writeChar(value)
    }

    open fun writeInt(value: Int) {
        writer.writeLong(value.toLong())
    }

    open fun writeLong(value: Long) {
        writer.writeLong(value)
    }

    fun writeString(value: String) {
        writer.writeString(value)
    }

    open fun writeShort(value: Short) {
        writer.writeLong(value.toLong())
    }

    fun writeName(value: String) {
        writer.writeName(value)
    }

    open fun onBegin() {
    }

    open fun onEnd() {
    }
}
