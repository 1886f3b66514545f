/*
 * Searches Bergdorf to Seepark with OnlineTariffDataSource, makes a ConnectionPushAbo from the
 * first connection found, then starts a ConnectionPushSubscription for it. The listener sets found
 * or failed, the test waits until either is set, and the reported connection must have the same
 * reconstruction key.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A connection subscription finds its connection again at the journey-planning stand-in by its reconstruction key. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ConnectionPushSubscriptionTest {

    @Test
    fun subscriptionFindsItsConnectionAgain() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextProvider.setAppContext(context)
        AppMainConfig.instance = useHciStub()
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        // getOrThrow rethrows a failed search and first() throws on an empty result, so either
        // ends the test before a subscription exists.
        val connection = runBlocking { OnlineTariffDataSource(context).search(params) }.getOrThrow().items.first()
        val abo = PushAboFactory.createConnectionAbo(context, connection, params) as ConnectionPushAbo

        var found: Connection? = null
        var failed = false
        ConnectionPushSubscription(context, abo).start(object : ConnectionPushSubscription.Listener {
            override fun onConnection(conn: Connection, requestParams: ConnectionRequestParams) { found = conn }
            override fun onFailure() { failed = true }
        })
        waitFor { found != null || failed }
        // If onFailure fired, found stays null and the !! throws, so a failure ends the test as an
        // error rather than a mismatch.
        assertEquals(connection.reconstructionKey, found!!.reconstructionKey)
    }
}
