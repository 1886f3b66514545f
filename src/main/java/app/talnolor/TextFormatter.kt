package app.talnolor

/**
 * Texts of the screen made fit for reading aloud in content descriptions.
 */
object TextFormatter {

    /**
     * A line or product name as a screen reader should read it: letters and digits that run
     * together are parted, so "S1" or "ICE705" are read as "S 1" and "ICE 705". Null stays null.
     */
    @JvmStatic
    fun format(text: String?): String? =
        text?.replace(Regex("(?<=\\p{L})(?=\\d)|(?<=\\d)(?=\\p{L})"), " ")
}
