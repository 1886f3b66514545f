/*
 * Walks the kids onboarding against the HciStub server with a faked last-known GPS fix. Home and a
 * named favourite are set through the location search, then the test checks that finishing is
 * stored and that the favourite, tapped on the dial, finds trips to it. Two more tests drive
 * SelectionViewModel directly, without an activity: one records hasPrevious page by page, the
 * other selects the same page twice. selection() builds such a model with the given number of
 * IntroSection pages.
 */
package app.talnolor

import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.navigationactions.KidsConnection
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.DialTakeMeThereItemView
import de.talnolor.ui.view.ErasableEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A first start of the kids planner goes through the onboarding; the favourite set there is on the dial, whose tap finds trips to it. */
@RunWith(RobolectricTestRunner::class)
class KidsOnboardingTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun favouriteOfOnboardingFoundFromDial() {
        useHciStub()
        val properties = AppMainConfig.instance.properties.properties
        properties.setProperty("BASE_QUERY", HciStub.url)
        // With the onboarding enabled, the first KidsConnection opens KidsOnboardingScreen rather
        // than the dial.
        properties.setProperty("KIDSAPP_ENABLE_ONBOARDING", "true")
        loadServerInfo()
        val gps = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.95; longitude = 9.69; accuracy = 10f; time = System.currentTimeMillis()
        }
        // Gives the app a last known location for the later trip search from the dial.
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)

        val activity = startApp(camera = false)
        val navigation = activity.talnolorViewNavigation
        KidsConnection.execute(activity, navigation)
        val onboarding = waitFor { navigation.getCurrentScreen() as? KidsOnboardingScreen }
        // The page list is read once; the loop below walks it by index.
        val pages = onboarding.viewModel.items
        var page = 0
        fun next() {
            onboarding.requireView().findViewById<View>(R.id.button_next_item).performClick()
            page++
            waitFor { page.takeIf { onboarding.viewModel.selectedIndex.value == it } }
        }
        // the location pages take their location from the location search
        fun choose(item: OnboardingPageItem, location: String, name: String?) {
            val pageView = waitFor {
                val pager = onboarding.requireView().findViewById<ViewGroup>(R.id.navigation_swipe)
                (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull {
                    // The page view is matched by its description text, because the pager may hold
                    // views of more than the current page.
                    it.findViewById<TextView>(R.id.text_takemethere_onboarding_page_description)?.text == context.getString(item.page.descriptionRes)
                }
            }
            // A null name leaves the name field as it is, as on the home page.
            name?.let { pageView.findViewById<ErasableEditText>(R.id.input_takemethere_name).setText(it) }
            pageView.findViewById<View>(R.id.button_takemethere_location).performClick()
            val search = waitFor { navigation.getCurrentScreen() as? LocationSearchFragment }
            // Calls the search's selection handler directly instead of typing and tapping a
            // result.
            search.handleLocationSelected(Location.deserialize(location)!!)
            waitFor { navigation.getCurrentScreen() as? KidsOnboardingScreen }
        }
        // Stops before the last page, which is reached but not filled in. With three pages, rounds
        // run for pages 0 and 1, then page is 2 and the loop ends.
        while (page < pages.size - 1) {
            // A page that is not an OnboardingPageItem matches no branch and is only passed with
            // next().
            when (val item = pages[page]) {
                is OnboardingPageItem -> if (item.page == OnboardingPageItem.OnboardingPage.OnboardingHomePage) {
                    choose(item, "A=1@O=Bergdorf@X=9690000@Y=50950000@L=900004@", null)
                } else {
                    choose(item, "A=1@O=Seepark@X=9640000@Y=50882000@L=900009@", "Lake")
                }
            }
            next()
        }
        // on the last page the next button shows selected
        assertTrue(onboarding.requireView().findViewById<View>(R.id.button_next_item).isSelected)
        navigation.getCurrentScreen()!!.requireView().findViewById<View>(R.id.button_close).performClick()
        idle()
        // Checked after closing and before the second KidsConnection, which then waits for the
        // dial instead of the onboarding.
        assertEquals("1", AppPreferences.getInstance().appSettings.get("kidsAppOnboarding"))

        KidsConnection.execute(activity, navigation)
        val dial = waitFor { navigation.getCurrentScreen() as? DialRequestFragment }
        val item = waitFor {
            dial.view?.findViewById<ViewGroup>(R.id.kidsapp_selection_circle)?.let { circle ->
                (0 until circle.childCount).map { circle.getChildAt(it) }
                    .filterIsInstance<DialTakeMeThereItemView>().firstOrNull { it.item?.location?.name == "Seepark" }
            }
        }
        item.performClick()
        val overview = waitFor { navigation.getCurrentScreen() as? KidsAppOverviewScreen }
        val trips = waitFor { overview.connections.takeIf { it.isNotEmpty() } }
        // Every trip found must end at Seepark, the location chosen on the favourite's page.
        trips.forEach { assertEquals("Seepark", it.arrivalStop.location.name) }
    }

    /**
     * All IntroSections are made for the same fresh screen instance.
     */
    private fun selection(pages: Int) = SelectionViewModel().apply {
        val screen = KidsOnboardingScreen()
        items = List(pages) { IntroSection(screen) }
    }

    /** The screen shows its next button while hasPrevious is true: on the middle pages too, where paging is off. */
    @Test
    fun nextButtonShownOnEveryPage() {
        val model = selection(3)
        val shown = mutableListOf<Boolean>()
        // observeForever needs no lifecycle owner and records each value hasPrevious emits.
        model.hasPrevious.observeForever { shown.add(it) }
        for (page in 0..2) {
            model.setSelectedIndex(page)
            idle()
        }
        // Three selections give three values, all true, so the next button is there on the first
        // and middle pages too.
        assertEquals(listOf(true, true, true), shown)
    }

    /** Two taps on next before the pager moves ask twice for the same page: one page further, one section followed. */
    @Test
    fun secondTapOnNextBeforePagerMoves() {
        val model = selection(3)
        model.setSelectedIndex(0)
        idle()
        model.setSelectedIndex(1)
        // The repeated index is a second tap before the pager moved; selectedIndex must stay 1,
        // not go on to 2.
        model.setSelectedIndex(1)
        idle()
        assertEquals(1, model.selectedIndex.value)
        // An empty observer is attached before reading, since a LiveData derived from others can
        // stay unset while nothing observes it.
        model.isLastSelected.observeForever { }
        // Only page 1's section is flagged as interacting, yet isLastSelected is expected true
        // with three pages.
        model.items[1].state.interacting.value = true
        assertEquals(true, model.isLastSelected.value)
    }
}
