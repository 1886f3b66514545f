package app.talnolor

/**
 * The TRM screen types by the name of their banner positions (TrmBannerTypes' prefixes), as a
 * screen's arguments name them ("ARGS_TRM_NAME").
 */
object TrmScreenTypes {

    /**
     * The screen type whose banner positions have the given name; a board opened without a name
     * keeps the banners of the station table request (type 4).
     */
    @JvmStatic
    fun fromName(name: String?): Int = intArrayOf(1, 2, 4, 7, 9).firstOrNull { TrmBannerTypes.toPrefix(it) == name } ?: 4
}
