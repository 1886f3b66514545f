package app.talnolor

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search as you type in a start or target field: the online source asks the stand-in server (LocMatch). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class LocationSearchTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        HciStub.configure(context)
    }

    /** Types [text] into the online search of the location search screen and waits until it has finished loading. */
    private fun type(text: String): OnlineSearchHandler {
        val search = OnlineSearchHandler(context, null, true, null)
        val loading = mutableListOf<Boolean>()
        search.isLoading.observeForever { loading.add(it) }
        search.onMessage(text)
        val end = System.currentTimeMillis() + 20000
        while (!(loading.contains(true) && loading.last() == false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return search
    }

    @Test
    fun partOfAStationNameListsTheMatchingStationsBestFirst() {
        val results = type("Lindenau").results.value!!

        val names = results.map { it.location.name }
        assertEquals("Lindenau Hbf", names.first())
        assertTrue(names.containsAll(listOf("Lindenau Nord", "Lindenau Marktplatz", "Lindenau Rathaus")))
        assertTrue(names.none { it == "Ostheim" })
        assertTrue(results.all { it.fromOnline })
    }

    @Test
    fun unmatchedInputListsNothing() {
        val search = type("Xyzzy")

        assertTrue(search.results.value!!.isEmpty())
    }
}
