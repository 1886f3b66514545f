package app.talnolor

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument function that yields the part of entry.text after its first '#'.
 */
class ValueAfterHash : Lambda<String>, Function0<String> {
    @JvmField val entry: ValueEntry

    // Returns the text after the first '#', or an empty string if there is none.
    override fun invoke(): String {
        // Only the first '#' counts: for "a#b#c" this returns "b#c".
        val i = entry.text.indexOf('#')
        return if (i == -1) "" else entry.text.substring(i + 1)
    }

    constructor(entry: ValueEntry) : super(0) {
        this.entry = entry
    }
}
