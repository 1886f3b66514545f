package de.talnolor.map.screen

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppMainConfig
import app.talnolor.ConfigProperties
import app.talnolor.HciStub
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's mobility map entry (tag mobilitymap) opens the map screen with the map configuration of that name. */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun mobilityMapEntryOpensTheMapWithItsConfiguration() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        val activity = controller.get()
        idle()
        MainNavigationHandler(activity).performNavigation(activity, "mobilitymap")
        idle()
        shadowOf(activity).nextStartedActivity?.let { controller.newIntent(it) }
        idle()
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as MapScreen
        val end = System.currentTimeMillis() + 10000
        while (screen.mapViewModel.mapConfiguration.value == null && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertNotNull(screen.mapViewModel.mapConfiguration.value)
    }
}
