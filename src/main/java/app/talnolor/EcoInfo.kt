package app.talnolor

/**
 * The environmental figures of a connection: its rating class, when the server rates it, and its
 * emission value.
 */
data class EcoInfo(
    val rating: Int?,
    val value: Double
)
