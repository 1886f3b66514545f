package app.talnolor

/**
 * The height profile of a section (ProductLineView shows it for walk and bike sections in a web view): the page
 * that draws it. The server's sections carry no height profile page (the HCI mapping reads none), so [getUrl] is
 * null and no profile shows.
 */
class HeightProfileInfo(val section: ConnectionSection) {
    fun getUrl(): String? = null
}
