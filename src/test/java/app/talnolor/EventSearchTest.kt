/*
 * Loads a day's events through EventDetailsViewModel and checks the list and its group filter.
 * setUp configures the HCI stub and creates a fresh view model for each test. pick runs
 * SetDateCoroutine synchronously under runBlocking, then drains the looper so that the events
 * LiveData holds the result before it is read.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId

/** Events: picking a day loads its events from the stand-in's EventSearch; the group filter narrows them. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class EventSearchTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var viewModel: EventDetailsViewModel

    @Before
    fun setUp() {
        HciStub.configure(context)
        viewModel = EventDetailsViewModel(context)
    }

    private fun pick(day: LocalDate) {
        // The day becomes epoch milliseconds at local midnight in the system zone, which is the
        // form CalendarDate is given here.
        runBlocking { SetDateCoroutine(viewModel, CalendarDate(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))() }
        idle()
    }

    @Test
    fun dayListsItsEventsInTimeOrderAndTheGroupFilterNarrowsThem() {
        pick(LocalDate.of(2027, 3, 15))
        val events = viewModel.events.value!!
        assertEquals(listOf("Spring concert", "Town football cup", "Farmers market"), events.map { it.name })
        assertEquals(listOf("Seepark", "Universität", "Lindenau Marktplatz"), events.map { it.location.name })
        assertEquals("https://events.example/e2", events[1].detailsUrl())

        // Setting the group id filters the events already loaded. idle() lets the new list be
        // posted before it is read, and setting null again restores all three events.
        viewModel.selectedGroupId = "music"
        idle()
        assertEquals(listOf("Spring concert"), viewModel.events.value!!.map { it.name })
        viewModel.selectedGroupId = null
        idle()
        assertEquals(3, viewModel.events.value!!.size)
    }

    @Test
    fun aDayWithoutEventsListsNone() {
        pick(LocalDate.of(2026, 1, 1))
        // A day with no events yields an empty list rather than null.
        assertEquals(emptyList<LocationEvent>(), viewModel.events.value)
    }
}
