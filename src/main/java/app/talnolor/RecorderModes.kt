package app.talnolor

/**
 * Modes of the HCI recorder (config key HCI_RECORDER_MODE): OFF sends requests to the server
 * only, RECORD also stores each exchange, PLAYBACK answers requests from stored exchanges.
 */
object RecorderModes {
    const val OFF = 1
    const val RECORD = 2
    const val PLAYBACK = 3

    /**
     * The mode of a configured name (case-insensitive); an unknown name throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun parse(name: String?): Int = when (name?.trim()?.uppercase()) {
        "OFF" -> OFF
        "RECORD" -> RECORD
        "PLAYBACK" -> PLAYBACK
        else -> throw IllegalArgumentException("unknown HCI recorder mode: $name")
    }
}
