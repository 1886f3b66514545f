package app.talnolor

import android.app.Application
import android.content.ComponentName
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.navigation.NavigationService
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.putRequestParams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The map that a navigation started from the details opens (NavigationMapFragment) shows the navigated
 * connection's cards over the map: first the trip's, and the card of the section the navigation stands at
 * with its line, direction, stops and the stops left on its ride, and the time left to its arrival on the trip's day.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationMapTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun navigationMapShowsTheCardsOfTheSections() {
        val (connection, nav, content) = navigateFromTheDetails()

        // the trip's card first (the trip has not begun), with its destination
        assertTrue(pageTexts(content, 0).toString(), pageTexts(content, 0).any { it.startsWith("To Seepark") })
        assertEquals(content.context.getString(R.string.haf_navigate_stop), content.resumeButton.text)

        // the card of the current section: its line and direction, its stops and the head of its ride
        val section = connection.getSection(nav.sectionIndex) as ExtendedJourney
        val texts = pageTexts(content, currentCard(content, nav))
        assertTrue(texts.toString(), texts.contains(section.destination))
        assertTrue(texts.toString(), texts.contains(section.departureStop.location.name))
        assertTrue(texts.toString(), texts.contains(section.arrivalStop.location.name))
        assertTrue(texts.toString(), texts.any { it.startsWith("Ride ${section.stopCount - nav.activeSectionIndex} more stops") })
    }

    /** The ride's card counts the time left to its arrival on the trip's day (months ahead), not to that time of today. */
    @Test
    fun rideCardCountsTheTimeLeftToTheTripsDay() {
        val (connection, nav, content) = navigateFromTheDetails()
        val texts = pageTexts(content, currentCard(content, nav))
        val left = texts.firstNotNullOf { Regex("(\\d+):(\\d\\d) h").find(it) }.destructured.let { (h, m) -> h.toInt() * 60 + m.toInt() }
        val arrival = CalendarDate(searchTime(), StopUtils.getStopTime(connection.getSection(nav.sectionIndex).arrivalStop, false))
        assertEquals(texts.toString(), arrival.getMinutesSince(CalendarDate()).toDouble(), left.toDouble(), 1.0)
    }

    /** The journey card's perl updater has no dummy perl: a perl added past the end (or moved) leaves no empty slot for the next update. */
    @Test
    fun aPerlAddedPastTheEndWithoutDummyKeepsTheUpdateRunning() {
        val updater = PerlUpdater()
        val perl = PerlView(context)
        updater.addOrUpdatePerl(perl, 2)
        updater.addOrUpdatePerl(perl, 0)
        updater.update()
        assertEquals(3, updater.perls.size)
        assertEquals(perl, updater.perls[0])
    }

    /** A navigation started from a connection's details: the connection, the navigation and its map's content, once it has its cards. */
    private fun navigateFromTheDetails(): Triple<Connection, SimpleNavigationManager, NavigateMapContent> {
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("NAVIGATION_MODE", "BACKGROUND")
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime())
        val connection = runBlocking { OnlineTariffDataSource(context).search(params).getOrThrow().items.first { it.changeCount > 0 } }
        val service = Robolectric.buildService(NavigationService::class.java).create()
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, NavigationService::class.java), service.get().onBind(null))
        val activity = startApp()
        waitFor { activity.mStartupDone.get() }

        val details = ConnectionDetailsScreen()
        details.arguments = Bundle().apply { putRequestParams(ConnectionDetailsScreen.ARG_REQUEST_PARAMS, params) }
        ConnectionState.forScreen(activity, details).select(connection, params)
        activity.talnolorViewNavigation.showView(details, 7)
        waitFor { details.view != null && details.selectedConnection != null }
        details.view!!.findViewById<View>(R.id.button_start_navigation).performClick()
        val nav = service.get().navigationController
        val map = waitFor { activity.talnolorViewNavigation.getCurrentScreen() as? NavigationMapFragment }
        val content = map.contentView as NavigateMapContent
        waitFor { nav.started && (content.pagerAdapter?.count ?: 0) > 0 }
        // the trip's card and the stop button show on the screen, over the map
        waitFor { content.viewPager.findViewById<View>(R.id.text_navigate_card_head)?.getGlobalVisibleRect(Rect()) == true && content.resumeButton.getGlobalVisibleRect(Rect()) }
        return Triple(connection, nav, content)
    }

    /** The index of the card of the navigation's section, shown. */
    private fun currentCard(content: NavigateMapContent, nav: SimpleNavigationManager): Int {
        val index = content.pagerAdapter!!.cards.indexOfFirst { nav.sectionIndex in it.getSectionPosition()..it.getLastSectionPosition() }
        content.pageChangeListener!!.userScrolling = true // moved by the app, as syncPager does: not a user's swipe, which pauses
        content.viewPager.currentItem = index
        return index
    }

    private fun pageTexts(content: NavigateMapContent, index: Int): List<String> {
        content.layOut()
        idle()
        val page = waitFor { (content.pagerAdapter!!.instantiateItem(content.viewPager, index) as Fragment).view }
        page.layOut()
        return texts(page)
    }
}
