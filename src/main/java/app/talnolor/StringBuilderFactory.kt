package app.talnolor

import android.graphics.Canvas

object StringBuilderFactory {
    @JvmStatic fun serializeToString(clazz: Class<*>?, delimiter: String): String =
        StringBuilder().append(clazz!!.name).append(delimiter).toString()

    @JvmStatic fun concatFields(a: String, topPadding: Int, b: String, bottomPadding: Int): String =
        "$a$topPadding$b$bottomPadding"

    @JvmStatic fun newStringBuilder(value: String): StringBuilder =
        StringBuilder().append(value)

    @JvmStatic fun newStringBuilderWith(value: String, extra: String): StringBuilder =
        StringBuilder().append(value).append(extra)

    // Canvas — restore Canvas state
    @JvmStatic fun restoreCanvas(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
        // The markers are ignored; only the save count decides which state is restored.
        canvas.restoreToCount(saveCount)
    }

    /** Compares two enum values given as numbers; 0 stands for a missing value. */
    @JvmStatic fun isEnumValue(enumOrdinal: Int, expectedOrdinal: Int): Boolean {
        // 0 marks a missing value, so it fails the way a null enum would.
        if (enumOrdinal == 0) {
            throw NullPointerException()
        }
        return enumOrdinal == expectedOrdinal
    }

    /** Enum zeroBasedIndex */
    @JvmStatic fun zeroBasedIndex(index: Int): Int {
        if (index == 0) {
            throw NullPointerException()
        }
        // Turns a 1-based number into a 0-based one, for example 3 gives 2.
        return index - 1
    }

    /** Returns the number of the validation type with the given name. */
    @JvmStatic fun parseValidationType(value: String?): Int {
        if (value == null) {
            throw NullPointerException("Name is null")
        }
        // The numbers start at 1 so that 0 can stay the missing value.
        return when (value) {
            "NONE" -> 1
            "CHECKSUM" -> 2
            "MICMAC" -> 3
            else -> throw IllegalArgumentException("No enum constant de.talnolor.net.hci.HciCommunicator.HciValidationType.$value")
        }
    }

    @JvmField
    val ALL_PRODUCT_CODES = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19)

    /**
     * maxProducts must be between 0 and 19; a larger value makes arraycopy throw. For example, 3
     * gives [1, 2, 3].
     */
    @JvmStatic fun copyProductCodes(maxProducts: Int): IntArray {
        val codes = IntArray(maxProducts)
        System.arraycopy(ALL_PRODUCT_CODES, 0, codes, 0, maxProducts)
        return codes
    }
}
