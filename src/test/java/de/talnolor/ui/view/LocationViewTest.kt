/*
 * Binds a LocationView to a LocationFlyoutViewModel for a location built with a name and a
 * description. It then checks that the name and description land in the name view and the subtitle
 * view once pending work has run.
 */
package de.talnolor.ui.view

import app.talnolor.LocationFlyoutViewModel
import app.talnolor.idle
import app.talnolor.startApp
import de.talnolor.data.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A location row (map flyout, nearby lists) shows the location's name and, under it, its description. */
@RunWith(RobolectricTestRunner::class)
class LocationViewTest {

    @Test
    fun rowShowsTheDescriptionUnderTheName() {
        val activity = startApp()
        val location = Location.Builder().apply { name = "Lindenau Hbf"; description = "Platform 3" }.build()
        val view = LocationView(activity)
        view.setViewModel(LocationFlyoutViewModel(activity, location), activity)
        // idle runs pending main-thread work, so the texts are set before they are read.
        idle()
        assertEquals("Lindenau Hbf", view.nameView.text.toString())
        assertEquals("Platform 3", view.subtitleView.text.toString())
    }
}
