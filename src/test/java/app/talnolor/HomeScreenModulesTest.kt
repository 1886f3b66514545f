/*
 * Starts the app with a chosen HOME_MODULES list and checks each home module's views and
 * behaviour. Input comes through location callbacks, pull to refresh, taps and the home screen
 * editor. Server-backed tests switch AppMainConfig.instance to useHciStub's config before
 * startApp, and timetable-dependent ones first shift the default time zone so that it is about
 * noon now. The config, history repositories, services and default time zone outlive a test, so
 * freshConfig resets all four after each one. One test puts its own HTTP server between the app
 * and the journey server, to hold the departure boards while the screen changes.
 */
package app.talnolor

import android.app.Application
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import de.talnolor.home.view.HomeModuleActiveConnectionView
import de.talnolor.home.view.HomeModuleConnectionRequestView
import de.talnolor.home.view.HomeModuleCustomerLinkView
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView
import de.talnolor.home.view.HomeModuleMapView
import de.talnolor.home.view.HomeModuleNearbyDeparturesView
import de.talnolor.home.view.HomeModuleNearbyPoiView
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.home.view.HomeModuleShortcutsView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.home.view.HomeModuleTicketLinkListView
import de.talnolor.data.Location
import de.talnolor.data.history.ConnectionHistoryRepository
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.takemethere.view.TakeMeThereItemView
import de.talnolor.main.TalnolorApp
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.positioning.AndroidGeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.ui.view.ConnectionView
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * The home screen shows the configured modules (HOME_MODULES) from the start, and follows the
 * editor when it hides a module, across starts.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenModulesTest {

    private fun home(activity: TalnolorApp) = activity.talnolorViewNavigation.getCurrentScreen(true) as HomeScreen

    @Test
    fun homeShowsItsModulesAndFollowsTheEditor() {
        val activity = startApp()
        // The modules shown with no HOME_MODULES override, in their order. The shortcuts module
        // follows them and is the one the editor hides below.
        val shipped = listOf(HomeModuleActiveConnectionView::class.java, HomeModuleTakeMeView::class.java, HomeModuleOneFieldSearchView::class.java,
            HomeModuleSimpleSearchView::class.java, HomeModuleNearbyDeparturesView::class.java, HomeModuleNearbyPoiView::class.java,
            HomeModulePlannedConnectionsView::class.java, HomeModuleRssView::class.java)
        assertEquals(shipped + HomeModuleShortcutsView::class.java, home(activity).adapter.views.map { it.javaClass })
        val list = activity.findViewById<View>(de.talnolor.spf.R.id.home_list)
        assertTrue("the shortcuts module lists the FAQ", activity.getString(de.talnolor.spf.R.string.haf_nav_title_faq) in texts(list))

        // The editor hides the shortcuts: moved below the header of the hidden modules; back asks
        // whether to save, and yes keeps the choice, also on the next start.
        activity.findViewById<View>(de.talnolor.spf.R.id.view_home_module_edit_home_screen).performClick()
        idle()
        val editor = activity.talnolorViewNavigation.getCurrentScreen(true) as HomeScreenEditorFragment
        (editor.requireView() as RecyclerView).adapter.let { it as HomeScreenEditorAdapter }.onItemMove(shipped.size + 1, shipped.size + 2)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The running home screen shows the saved list at once. The check after finish shows that
        // a new start reads the same saved choice.
        assertEquals(shipped, home(activity).adapter.views.map { it.javaClass })
        activity.finish()
        assertEquals(shipped, home(startApp()).adapter.views.map { it.javaClass })
    }

    /** The app's config and history outlive a test: each test that changes them leaves fresh ones behind. */
    @After
    fun freshConfig() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Replaces the config so HOME_MODULES and server settings set by a test do not reach the
        // next one.
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        History.resetRepositories()
        clearServices()
        // Passing null makes the default time zone fall back to the system one, undoing noon().
        TimeZone.setDefault(null)
    }

    @Test
    fun customerLinkModuleShowsItsLink() {
        // The reset also runs first here, so this test starts from a fresh config whatever ran
        // earlier in the sandbox.
        freshConfig()
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "CUSTOMER_LINK")
        val activity = startApp()
        assertEquals(listOf(HomeModuleCustomerLinkView::class.java), home(activity).adapter.views.map { it.javaClass })
        val link = activity.findViewById<TextView>(de.talnolor.android.R.id.home_module_customerlink_view)
        assertEquals(activity.getString(de.talnolor.android.R.string.haf_home_module_customerlink), link.text.toString())
    }

    @Test
    fun ticketLinkModuleListsTheConfiguredLinks() {
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "TICKET_LINK_LIST")
        val module = home(startApp()).adapter.views.single() as HomeModuleTicketLinkListView
        val list = module.findViewById<ViewGroup>(de.talnolor.spf.R.id.home_module_ticketlink_list)
        // The list holds exactly one text, the tickets navigation title.
        assertEquals(listOf(module.context.getString(de.talnolor.spf.R.string.haf_nav_title_tickets)), texts(list))
    }

    @Test
    fun ticketLinkTapOpensTheWebTicketList() {
        // web ticketing configured: the application registers its handler (kind 2) at start
        listOf(AppMainConfig.instance, de.talnolor.app.MainConfig.instance).forEach {
            it.properties.properties.setProperty("HOME_MODULES", "TICKET_LINK_LIST")
            it.properties.properties.setProperty("TICKETING_WEB_SHOP_URL", "http://127.0.0.1:8096/shop")
        }
        ApplicationProvider.getApplicationContext<Application>().onCreate()
        val activity = startApp()
        val list = (home(activity).adapter.views.single() as HomeModuleTicketLinkListView)
            .findViewById<ViewGroup>(de.talnolor.spf.R.id.home_module_ticketlink_list)
        // the shipped link has no page of its own: the ticket list opens
        list.getChildAt(0).performClick()
        idle()
        assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) is TicketListScreen)
    }

    @Test
    fun takeMeModuleShowsTheQuickAccessLocations() {
        // One stored quick-access location titled "Work"; the module should list it before the
        // tile for adding one, whose title is null.
        History.getLocationHistoryRepository().addItems(listOf(SmartLocation(Location("Lindenau", 1), "Work", null, null, 1L)))
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "TAKE_ME")
        val module = home(startApp()).adapter.views.single() as HomeModuleTakeMeView
        idle()
        val bar = module.takeMeThereView
        // the stored destination, then the tile that adds one
        assertEquals(listOf("Work", null), (0 until bar.childCount).map { (bar.getChildAt(it) as TakeMeThereItemView).candidate.title })
    }

    /** A time zone where it is about noon now, when the stand-in's trains, trams and buses run. */
    private fun noon() {
        // The offset is 12 minus the current UTC hour. At 09 UTC this gives "GMT+03:00", at 20 UTC
        // "GMT-08:00" and at 00 UTC "GMT+12:00", so the local hour is 12 and only the minutes
        // differ from noon. %+03d always writes the sign and two digits.
        val utcHour = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)))
    }

    @Test
    fun nearbyDeparturesModuleListsTheNearestStationsDepartures() {
        noon()
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "NEARBY_DEPARTURES")
        val activity = startApp()
        val module = home(activity).adapter.views.single() as HomeModuleNearbyDeparturesView
        // a fix at Lindenau Marktplatz
        val fix = android.location.Location("gps").apply { latitude = 50.8990; longitude = 9.6100; accuracy = 50f; time = System.currentTimeMillis() }
        // The position goes straight into the home screen's listener, with no device positioning
        // involved.
        home(activity).LocationListener().onLocationFound(AndroidGeoPositioning(fix))
        fun page() = module.departuresModel!!.pages.firstOrNull()
        // Polls until the first page exists and its departure adapter has rows.
        waitFor { (page()?.adapter?.count ?: 0) > 0 }
        assertEquals("Lindenau Marktplatz", page()!!.location.name)
        // the board's next lines, one row each
        val rows = page()!!.adapter.items.map { it.firstJourney.name }
        assertEquals(2, rows.size)
        // Only the line names are checked, not their order.
        assertTrue(rows.toString(), rows.all { it == "Tram 2" || it == "Bus 42" })

        // a tap on the page opens the station's departures
        page()!!.requireView().performClick()
        waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) is StationTableFragment }
    }

    /** The planner opened while a page's departures load: the page's load ends as cancelled, not as a failure it would show. */
    @Test
    fun nearbyDeparturesPageClosedWhileLoadingEndsQuietly() {
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "NEARBY_DEPARTURES")
        // the app's server in front of the stand-in, holding the departure boards' answers until released
        val boardAsked = CountDownLatch(1)
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // A cached pool gives each exchange its own thread, so a held board request does not
            // block the app's other requests.
            executor = Executors.newCachedThreadPool()
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes()
                // Any request whose body mentions StationBoard waits here; all other requests are
                // forwarded at once.
                if ("StationBoard" in String(body)) boardAsked.countDown().also { release.await() }
                // The request body is posted unchanged to the journey server's URL, whatever path
                // the app used. Its answer is sent back with status 200.
                val stub = URL(HciStub.url).openConnection() as HttpURLConnection
                stub.doOutput = true
                stub.outputStream.use { it.write(body) }
                val answer = stub.inputStream.readBytes()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        // Only the host is pointed at the proxy. put returns the previous host, which the finally
        // block puts back.
        val host = UrlConfig.configValues.put("QUERY-HOST", "http://127.0.0.1:${server.address.port}")
        // what the main thread leaves uncaught (on a device, the app's crash)
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Uncaught exceptions on the test thread are collected rather than thrown, and the
        // original handler is restored in finally.
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val activity = startApp()
            val module = home(activity).adapter.views.single() as HomeModuleNearbyDeparturesView
            // a fix by Universität: its pages load their departures
            val fix = android.location.Location("gps").apply { latitude = 50.8902; longitude = 9.6283; accuracy = 50f; time = System.currentTimeMillis() }
            home(activity).LocationListener().onLocationFound(AndroidGeoPositioning(fix))
            // From here on, at least one board request is held inside the proxy.
            waitFor { boardAsked.count == 0L }
            // Only the pages that are resumed at this point are tracked. Their lifecycle job and
            // current error text are taken before the home screen is left.
            val pages = module.departuresModel!!.pages.filter { it.isResumed }
            val loads = pages.map { it.lifecycleScope.coroutineContext.job }
            val shown = pages.map { it.errorTextView!!.text.toString() }
            // Opening the planner takes the pages down while their boards are still held.
            MainNavigationHandler(activity).performNavigation(activity, "connection")
            idle()
            // The held answers are released only after navigation, so they arrive for pages that
            // are already gone.
            release.countDown()
            // A job that has been cancelled also counts as completed, so this waits for both ends.
            waitFor { loads.all { it.isCompleted } }
            idle()
            assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) is ConnectionRequestScreen)
            // no page shows its load as failed
            assertEquals(shown, pages.map { it.errorTextView!!.text.toString() })
        } finally {
            thread.uncaughtExceptionHandler = handler
            UrlConfig.configValues["QUERY-HOST"] = host
            // Releasing again lets held proxy threads finish if an assertion failed before the
            // earlier release; a latch already at zero ignores it.
            release.countDown()
            server.stop(0)
        }
        // Checked after the handler is restored, so any exception caught on the main thread during
        // the test fails it here.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun activeConnectionModuleShowsTheConnectionLoadedAgain() {
        noon()
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "ACTIVE_CONNECTION")
        // the device is online
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Robolectric's shadow gives the active network the internet capability, so the app treats
        // the device as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), CalendarDate())
        // The connection is searched once through the data source, and the first result is stored
        // as the active connection.
        val found = runBlocking { OnlineTariffDataSource(context).search(params) }.getOrThrow().items.first()
        History.getActiveConnectionRepository().put(ConnectionHistoryRepository.ConnectionData(params, found, CalendarDate()))
        val activity = startApp()
        val module = home(activity).adapter.views.single() as HomeModuleActiveConnectionView
        // pull to refresh executes the module: it loads the connection again
        home(activity).adapter.notifyRefreshInvoked()
        waitFor { module.connectionView!!.visibility == View.VISIBLE }
        val shown = module.connectionView!!.connection!!
        // A different object with the same reconstruction key shows that the module loaded the
        // connection again instead of reusing the stored one.
        assertNotSame(found, shown)
        assertEquals(found.reconstructionKey, shown.reconstructionKey)
        assertEquals("Seepark", shown.arrivalStop.location.name)
    }

    @Test
    fun nearbyDeparturesModuleTellsWhenPositioningIsOff() {
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "NEARBY_DEPARTURES")
        val activity = startApp()
        val module = home(activity).adapter.views.single() as HomeModuleNearbyDeparturesView
        // A missing location provider should make the module show the hint to turn on GPS.
        home(activity).LocationListener().onError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER)
        idle()
        assertEquals(activity.getString(de.talnolor.spf.R.string.haf_gps_off_hint), module.errorText!!.text.toString())
        assertEquals(View.VISIBLE, module.errorText!!.visibility)
    }

    @Test
    fun poisNearbyModuleListsTheServersPointsOfInterest() {
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "POIS_NEARBY")
        val activity = startApp()
        val module = home(activity).adapter.views.single() as HomeModuleNearbyPoiView
        val fix = android.location.Location("gps").apply { latitude = 50.8990; longitude = 9.6100; accuracy = 50f; time = System.currentTimeMillis() }
        home(activity).LocationListener().onLocationFound(AndroidGeoPositioning(fix))
        // Polls until the module reports that it has nearby locations; the idle then lets the list
        // be drawn.
        waitFor { module.nearbyLocations }
        idle()
        // the points of interest within the default radius, nearest first, no stations
        assertEquals(listOf("Stadtmuseum Lindenau", "Stadtbad Lindenau", "Lindenau Tourist Information"),
            module.adapterModel.locations.map { it.name })
        assertTrue(texts(module).toString(), "Stadtmuseum Lindenau" in texts(module))
    }

    @Test
    fun plannedConnectionsModuleListsAStoredConnection() {
        // the details need the server's connection groups, as after the start's server info
        AppMainConfig.instance = useHciStub()
        // Server info is loaded before the stored connection is parsed and shown.
        loadServerInfo()
        // A serialized and parsed copy of ConnectionStoreTest.walk(1) is added to the history, as
        // if it had been read from storage.
        History.add(GsonFactory.parseConnection(GsonFactory.serializeConnection(ConnectionStoreTest.walk(1))), CalendarDate())
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "PLANNED_CONNECTIONS")
        val activity = startApp()
        val module = home(activity).adapter.views.single() as HomeModulePlannedConnectionsView
        idle()
        assertTrue(texts(module).toString(), "Flughafen" in texts(module))
        // a row opens the connection's details
        val row = module.findViewById<View>(de.talnolor.android.R.id.text_history_item_to).parent.parent as View
        row.performClick()
        idle()
        assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) is ConnectionDetailsScreen)
        // back: the details stop listening to the app-wide broadcasts, which outlive this test
        activity.talnolorViewNavigation.goBack()
        idle()
    }

    @Test
    fun favoriteConnectionsModuleShowsTheFavouriteTripsWithTheirNextConnection() {
        noon()
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "FAVORITE_CONNECTIONS")
        val favourite = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), CalendarDate())
        History.add(favourite)
        History.markAsFavorite(favourite, true)
        // a request that is no favourite is not shown
        History.add(ConnectionRequestParams(Location("Seepark", 1, null), Location("Bergdorf", 1, null), CalendarDate()))
        val activity = startApp()
        val module = home(activity).adapter.views.single() as HomeModuleFavoriteConnectionsView
        val fix = android.location.Location("gps").apply { latitude = 50.8990; longitude = 9.6100; accuracy = 50f; time = System.currentTimeMillis() }
        home(activity).LocationListener().onLocationFound(AndroidGeoPositioning(fix))
        // Polls until some text on the module contains a colon, such as a time from the server's
        // answer.
        waitFor { texts(module).any { it.contains(":") } }
        assertEquals(1, module.adapter!!.itemCount)
        assertEquals(View.VISIBLE, module.pager!!.visibility)
        // The first page inside the pager's inner RecyclerView.
        val page = (module.pager!!.getChildAt(0) as RecyclerView).getChildAt(0)
        assertTrue(texts(page).toString(), "Bergdorf" in texts(page) && "Seepark" in texts(page))
        // the page's next connection from now, from the server
        val shown = (page as ViewGroup).getChildAt(1) as ConnectionView
        assertEquals("Seepark", shown.connection!!.arrivalStop.location.name)
    }

    @Test
    fun simpleSearchModulePlansFromTheCurrentPositionToAPickedTarget() {
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "SIMPLE_SEARCH")
        val activity = startApp()
        val module = home(activity).adapter.views.single() as HomeModuleSimpleSearchView
        // Tapping the target field opens the location search screen.
        module.targetInput.performClick()
        idle()
        // the location search returns the picked station to the module
        (activity.talnolorViewNavigation.getCurrentScreen(true) as LocationSearchFragment).handleLocationSelected(Location("Seepark", 1))
        idle()
        assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) is ConnectionRequestScreen)
        val request = RequestHolders.connection.copyValue()
        assertEquals("Seepark", request.targetLocation!!.name)
        assertEquals(98, request.startLocation!!.type)
    }

    @Test
    fun mapAndPlannerModulesShowTheirScreens() {
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "MAP,CONNECTION_REQUEST")
        val activity = startApp()
        // Views in HOME_MODULES order: the map module first, then the planner.
        val (map, planner) = home(activity).adapter.views
        // Both modules embed their screens as child fragments of the home screen, and the
        // planner's is already resumed.
        assertEquals(home(activity), (map as HomeModuleMapView).mapScreen!!.parentFragment)
        assertEquals(home(activity), (planner as HomeModuleConnectionRequestView).requestScreen.parentFragment)
        assertTrue(planner.requestScreen.isResumed)
    }

    @Test
    fun oneFieldSearchModuleOpensTheServersTripRequest() {
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "ONE_FIELD_SEARCH")
        val activity = startApp()
        val input = (home(activity).adapter.views.single() as HomeModuleOneFieldSearchView).inputView!!.editText
        input.setText("Bergdorf to Seepark")
        // The search action sends the typed "start to destination" text, and the planner searches
        // it without another step.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        // the planner searches the request at once: its overview opens
        waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) is ConnectionOverviewFragment }
        val request = RequestHolders.connection.copyValue()
        assertEquals(listOf("Bergdorf", "Seepark"), listOf(request.startLocation!!.name, request.targetLocation!!.name))
    }
}
