package de.talnolor.ticketing.tickeos

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppMainConfig
import app.talnolor.ServiceLocator
import app.talnolor.clearServices
import com.google.gson.Gson
import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.talnolor.app.MainConfig
import de.talnolor.ticketing.TicketEosConnector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * With ticketing on, the app's start registers the shop connector and sets the shop up through it:
 * the shop's way back to the planner (ACTION_SHOW_CONNECTION) is stored for its backend. The test
 * puts one backend into the registry itself, as the missing licence file would.
 */
@RunWith(RobolectricTestRunner::class)
class ShopConnectorStartTest {

    private fun registryField(name: String) = BackendRegistry::class.java.getDeclaredField(name).apply { isAccessible = true }

    private fun configs() = listOf(AppMainConfig.instance, MainConfig.instance)

    @Test
    fun startRegistersTheShopConnector() {
        val backend = Gson().fromJson("""{"identifier":"test","backendIsDefault":true,"clientName":"test",
            "webservice_protocol":"http","backendHost":"127.0.0.1",
            "licenses":["mobileShop.JumpToJourneyPlannerOnDashboard","mobileShop.ExternalStationInterface"]}""", Backend::class.java)
        @Suppress("UNCHECKED_CAST")
        (registryField("backends").get(null) as MutableMap<String, Backend>)["test"] = backend
        registryField("loaded").setBoolean(null, true)
        // the start reads the flag from the config built last (an earlier test's may be another than the app's)
        configs().forEach { it.properties.properties.setProperty("TICKETING_ENABLED", "true") }

        ApplicationProvider.getApplicationContext<Application>().onCreate()

        val connector = ServiceLocator.get(TicketEosConnector::class.java)
        assertTrue(connector is MobileShopConnector)
        assertEquals("test", BackendRegistry.getActiveBackend().identifier)
        val back = TickeosLibraryInternal.getJourneyPlannerIntent()
        assertEquals("de.talnolor.android.ACTION_SHOW_CONNECTION", back.action)
        assertEquals("de.talnolor.main.TalnolorApp", back.component!!.className)
    }

    @After
    fun reset() {
        configs().forEach { it.properties.properties.remove("TICKETING_ENABLED") }
        clearServices()
        (registryField("backends").get(null) as MutableMap<*, *>).clear()
        registryField("loaded").setBoolean(null, false)
        registryField("activeBackend").set(null, null)
        TickeosLibraryInternal::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        TickeosLibraryInternal.getPendingIntents().clear()
    }
}
