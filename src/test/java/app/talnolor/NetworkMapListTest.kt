package app.talnolor

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The network maps stack (tag networkmaps) lists the maps that the stand-in's server info offers, under their group's header. */
@RunWith(RobolectricTestRunner::class)
class NetworkMapListTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun networkMapActionListsTheServersMaps() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, NetworkMaps.tag)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup().get()
        idle()
        val screen = activity.talnolorViewNavigation.getCurrentScreen() as NetworkMapFragment
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list_networkplans)
        var titles = emptyList<String?>()
        val end = System.currentTimeMillis() + 20000
        while (titles.size < 3 && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
            titles = (list.adapter as MapListAdapter).items.map { it.title }
        }
        assertEquals(listOf("Lindenau", "Line network", "Night lines"), titles)
        assertEquals(listOf(1, 0, 0), titles.indices.map { list.adapter!!.getItemViewType(it) })
    }
}
