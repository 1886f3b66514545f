package app.talnolor

/**
 * The kind of a push abo as the push message list gets it in its arguments: its name travels in
 * the bundle, its number (1 connection, 2 interval, 3 journey, 4 any other abo, a region) selects
 * the list's title and tracking name.
 */
enum class PushAboType {
    CONNECTION,
    INTERVAL,
    JOURNEY,
    REGION;

    companion object {
        /** The name of the type numbered [type] (1 to 4); any other number is a region abo. */
        @JvmStatic
        fun nameOf(type: Int): String = (values().getOrNull(type - 1) ?: REGION).name

        /** The number of the type named [name], 0 for none or an unknown name. */
        @JvmStatic
        fun toInt(name: String?): Int = fromString(name)?.let { it.ordinal + 1 } ?: 0

        @JvmStatic
        fun fromString(name: String?): PushAboType? = values().firstOrNull { it.name == name }
    }
}
