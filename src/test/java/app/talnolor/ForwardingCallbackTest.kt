package app.talnolor

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import de.rendavia.mticket.peer.storage.DeleteStorageCallback
import de.rendavia.mticket.request.HttpResponseStatus
import de.talnolor.data.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The merged dispatcher ForwardingCallback: its cases whose targets are built run on them (the board's
 * options text through ResultFormatter, a Uri result into a lambda, a storage delete's error passed on).
 */
@RunWith(RobolectricTestRunner::class)
class ForwardingCallbackTest {

    @Test
    fun builtCasesRunOnTheirTargets() {
        val formatter = ResultFormatter(ApplicationProvider.getApplicationContext())
        val query = StationBoardQuery(Location("Lindenau Hbf", 1), null, true)
        assertEquals(formatter.describeOptions(query), ForwardingCallback(formatter, 1).apply(query))
        assertEquals(null, ForwardingCallback(formatter, 1).apply(null))

        var picked: Uri? = null
        val uri = Uri.parse("content://files/1")
        ForwardingCallback({ it: Uri -> picked = it }, 26).onActivityResult(uri)
        assertSame(uri, picked)

        var failed: HttpResponseStatus? = null
        val delete = object : DeleteStorageCallback {
            override fun onDeleted(statusCode: Int) {}
            override fun onError(httpResponseStatus: HttpResponseStatus) { failed = httpResponseStatus }
        }
        val status = HttpResponseStatus(500)
        ForwardingCallback(delete, 0).onError(status)
        assertSame(status, failed)
    }
}
