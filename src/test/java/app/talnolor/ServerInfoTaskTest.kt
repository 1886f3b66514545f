package app.talnolor

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The startup's server-info task asks the HCI stand-in for its ServerInfo and stores the answer (the
 * server's properties and connection groups, which OnlineAppConfiguration hands out); the network map
 * task then lists the server's network maps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ServerInfoTaskTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        HciStub.configure(context)
        ConfigStore.connectionGroups = null
        ConfigStore.sessionCache.clear()
        ConfigStore.configLiveData.value = null
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** Runs [task] as the start does, in the activity's scope (the server info task waits there for its product filters). */
    private fun run(task: ActivityTask, done: () -> Boolean) {
        activity.lifecycleScope.launch { task.run(activity) }
        waitFor(done)
    }

    @Test
    fun startupTaskStoresTheServersInfo() {
        run(ServerInfoTask(false)) { ConfigStore.connectionGroups != null }

        assertEquals("Lindenau test timetable", ConfigStore.sessionCache["SERVER_NAME"])
        val groups = OnlineAppConfiguration.getConnectionGroupConfigurations()
        assertEquals(listOf("all", "fast"), groups.groups.map { it.id })
        assertEquals(listOf("All connections", "Fastest"), groups.selections.map { it.name })
    }

    @Test
    fun networkMapTaskListsTheServersMaps() {
        run(ServerInfoTask(false)) { ConfigStore.configLiveData.value != null }
        NetworkMapManager.networkMaps.value = emptyList()
        run(NetworkMapManagerTask()) { NetworkMapManager.networkMaps.value!!.isNotEmpty() }

        assertEquals(listOf("Line network", "Night lines"), NetworkMapManager.networkMaps.value!!.map { it.name })
        assertEquals(listOf("Lindenau"), NetworkMapManager.networkMapsByName.value!!.keys.toList())
        // the maps of a station: those tagged with its number
        assertEquals(listOf("Line network"), NetworkMapManager.findNetworkMaps(context, "Lindenau", "900006").map { it.name })
    }

    @Test
    fun storedNetworkMapsKeepTheirIdsAndHashes() {
        run(ServerInfoTask(false)) { ConfigStore.configLiveData.value != null }
        NetworkMapManager.networkMaps.value = emptyList()
        run(NetworkMapManagerTask()) { NetworkMapManager.networkMaps.value!!.isNotEmpty() }

        // each map keeps the server's id (its downloads' file name) apart from its hash
        assertEquals(listOf("lines" to "lines-1", "night" to "night-1"), NetworkMapManager.networkMaps.value!!.map { it.id to it.hash })
    }
}
