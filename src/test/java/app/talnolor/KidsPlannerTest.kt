package app.talnolor

import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.navigationactions.KidsConnection
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.ui.view.DialTakeMeThereItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The kids planner (nav action KidsConnection): the dial shows a take-me-there favourite; its tap searches the trip there from the current position and lists the stand-in's connections, or shows the server's message for a search that it answers with an error. */
@RunWith(RobolectricTestRunner::class)
class KidsPlannerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun dialFavouriteFindsTripsThere() {
        val (activity, overview) = tripsToSeepark()
        val trips = waitFor { overview.connections.takeIf { it.isNotEmpty() } }
        trips.forEach {
            assertEquals("Seepark", it.arrivalStop.location.name)
        }

        // with the kids trip options' "Direct connections only" the server finds none (a change at Lindenau Hbf): its message shows
        val options = RequestHolders.kids.copyValue()
        RequestHolders.kids.update(ConnectionRequestParams(options).apply { setOption("directConnection", true, true) })
        try {
            activity.talnolorViewNavigation.goBack()
            tapFavourite(activity)
            assertEquals("no connection found", waitFor { ShadowToast.getTextOfLatestToast() })
        } finally {
            RequestHolders.kids.update(options)
        }
    }

    /** A trip's tap on the overview opens its details: its rows from the trip's start to its stop at Seepark. */
    @Test
    fun tripTapOpensItsDetails() {
        val (activity, overview) = tripsToSeepark()
        val list = overview.requireView() as RecyclerView
        val row = waitFor { list.layOut(); list.findViewHolderForAdapterPosition(0)?.itemView }
        row.performClick()

        val details = waitFor { activity.talnolorViewNavigation.getCurrentScreen() as? KidsAppDetailsFragment }
        val rows = details.requireView() as RecyclerView
        rows.layOut()
        val texts = (0 until rows.childCount).flatMap { texts(rows.getChildAt(it)) }
        val start = texts.indexOf(overview.connections[0].departureStop.location.name)
        assertTrue(texts.toString(), start >= 0 && start < texts.lastIndexOf("Seepark"))
    }

    /** A trip row measured before its trip is bound: its products view has no products yet and still takes its size. */
    @Test
    fun aTripRowMeasuredBeforeItsTripIsBoundTakesItsSize() {
        useHciStub()
        val activity = startApp()
        val row = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_connection_simple, null)
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(480, row.measuredWidth)
    }

    /** A trip row's products view with padding: its measured size holds the padding around its content. */
    @Test
    fun aTripRowsPaddedProductsViewMeasuresWithItsPadding() {
        useHciStub()
        val activity = startApp()
        val row = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_connection_simple, null)
        val products = row.findViewById<View>(de.talnolor.spf.R.id.products)
        products.setPadding(10, 10, 10, 10)
        products.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(480, products.measuredWidth)
        assertEquals(20, products.measuredHeight)
    }

    private fun tripsToSeepark(): Pair<MainActivity, KidsAppOverviewScreen> {
        useHciStub()
        loadServerInfo()
        val seepark = Location.deserialize("A=1@O=Seepark@X=9640000@Y=50882000@L=900009@")!!
        History.getLocationHistoryRepository().put(SmartLocation(seepark, "Lake", quickAccessTimestamp = System.currentTimeMillis()))
        val gps = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.95; longitude = 9.69; accuracy = 10f; time = System.currentTimeMillis()
        }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)

        val activity = startApp()
        KidsConnection.execute(activity, activity.talnolorViewNavigation)
        val overview = tapFavourite(activity)
        waitFor { overview.connections.takeIf { it.isNotEmpty() } }
        return activity to overview
    }

    /** Taps the dial's favourite; the kids overview that opens. */
    private fun tapFavourite(activity: MainActivity): KidsAppOverviewScreen {
        val dial = waitFor { activity.talnolorViewNavigation.getCurrentScreen() as? DialRequestFragment }
        val item = waitFor {
            dial.view?.findViewById<View>(de.talnolor.spf.R.id.kidsapp_selection_circle)?.let { circle ->
                (0 until (circle as android.view.ViewGroup).childCount).map { circle.getChildAt(it) }
                    .filterIsInstance<DialTakeMeThereItemView>().firstOrNull { it.item != null }
            }
        }
        item.performClick()
        return waitFor { activity.talnolorViewNavigation.getCurrentScreen() as? KidsAppOverviewScreen }
    }
}
