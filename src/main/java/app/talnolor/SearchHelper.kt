package app.talnolor

import android.app.Activity
import android.os.Bundle
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.utils.putLocation

/**
 * Finds what belongs to a location (its tariff and links) for the screen of the given activity and
 * navigation.
 */
open class SearchHelper(@JvmField val activity: Activity, @JvmField val viewNavigation: ViewNavigation) {

    /** What a tariff button shows: its [label]. */
    class TariffLabel(@JvmField val label: String?)

    /**
     * A target of the location flyout's buttons: the fares of [location] in the tariff list, or else
     * [link] (an external content's web address) in the web view screen.
     */
    inner class Result(private val link: String?, private val location: Location?) {

        constructor(link: String?) : this(link, null)

        @JvmField
        val tariff: TariffLabel = TariffLabel(if (location != null) activity.getString(R.string.haf_nav_title_tariff) else link)

        fun navigateTo() {
            if (location != null) {
                findTariff(location)?.execute()
            } else {
                TariffLinks.openExternalLink(activity, link, viewNavigation, null, 7, false)
            }
        }
    }

    /** Opens the tariff list with the fares of [location]. */
    inner class TariffRequest(private val location: Location) {
        fun execute() {
            val screen = TariffListScreen()
            screen.arguments = Bundle().apply { putLocation("de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION", location) }
            viewNavigation.showFragment(screen, null, 7)
        }
    }

    /** The tariff search of [location]: its fares in the tariff list; null when it has no tariff. */
    fun findTariff(location: Location): TariffRequest? = if (location.tariff != null) TariffRequest(location) else null

    /** The tariff button's target for [location]; null when it has no tariff. */
    fun findResult(location: Location): Result? = if (location.tariff != null) Result(null, location) else null
}
