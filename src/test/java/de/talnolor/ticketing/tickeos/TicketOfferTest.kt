package de.talnolor.ticketing.tickeos

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.*
import app.talnolor.searchTime
import app.talnolor.texts
import de.rendavia.mticket.ShopBackendStub
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A connection's ticket offer (its tariff's content for the shop, TKTLIB_EOS_PRODDATA) opens the shop's product
 * through the ticketing connector, with the trip's start and target in the product's cart entry. The shop runs
 * behind the licence: the test registers a backend pointing at stubs/shop/server.py.
 */
@RunWith(RobolectricTestRunner::class)
class TicketOfferTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val shop = ShopBackendStub()

    @Test
    fun ticketOfferOpensTheShopsProductForTheTrip() {
        shop.registerBackend()
        Robolectric.setupService(ManifestSyncService::class.java).onHandleWork(Intent(context, ManifestSyncService::class.java))
        ServiceLocator.register(3, TicketEosConnector::class.java, MobileShopConnector())
        useHciStub()
        loadServerInfo()
        val activity = startApp(camera = false) as MainActivity
        showConnectionRequestResult(activity, ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime(), true))
        val navigation = activity.talnolorViewNavigation
        var list: RecyclerView? = null
        waitFor {
            list = (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById(R.id.list_connection)
            list?.layOut()
            (list?.childCount ?: 0) > 0
        }
        val row = list!!.getChildAt(0) as ConnectionView
        // the trip server's tariff for the connection, with the shop's product as its offer (the stand-in's fares name no shop product)
        row.connection!!.setTariff(Tariff(totalPrice = Price(280, "EUR"),
            leftSide = ExtContent("Buy ticket", "TKTLIB_EOS_PRODDATA", """{"productIdentifier":"Single ticket adult","price":280,"currency":"EUR"}""")))
        row.performClick()

        var offer: View? = null
        waitFor {
            offer = (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.view?.findViewById(R.id.button_external_content)
            offer?.isShown == true
        }
        offer!!.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        // without its tab screen (as ShopCatalogueTest: the shop's placeholder layout has no ticket pager)
        val shopActivity = Robolectric.buildActivity(TickeosActivity::class.java, intent.putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true)).setup().get()
        // the shop's product screen, with the trip's start and target in its location fields
        waitFor { texts(shopActivity.window.decorView).containsAll(listOf("Single ticket adult", "Bergdorf", "Seepark")) }
    }

    @Test
    fun ticketLocationGivesTheShopItsPosition() {
        val position = android.location.Location("").apply { latitude = 52.5; longitude = 13.4 }
        val source = object : TariffLocation {
            override fun getName() = "Bergdorf"
            override fun getSecondaryName(): String? = null
            override fun getIdentifier() = "1"
            override fun getType() = 1
            override fun getGeoLocation() = position
            override fun release() {}
        }
        assertSame(position, TicketLocation(source).getTMSGeoLocation())
    }

    @After
    fun reset() {
        endBackgroundTasks()
        shop.stop()
        clearServices()
    }
}
