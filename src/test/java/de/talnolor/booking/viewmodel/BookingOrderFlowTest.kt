/*
 * Runs the booking view models against a Python booking server that is started as an external
 * process. The class-wide server starts once in startServer and stops in stopServer, and the first
 * test builds on its state step by step. An order is refused for missing conditions and booked
 * once both are accepted. It is then looked up by its number, and an unknown number yields an
 * error. The second test starts its own server, posts 35 offers and orders over HTTP, and pages
 * the booking list to its end, expecting each order number once.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.core.booking.list.BookingEntry
import app.core.booking.list.BookingGroup
import app.talnolor.postJson
import app.talnolor.startBookingStub
import app.talnolor.startStub
import app.talnolor.stopStub
import app.talnolor.waitFor
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.OfferRequestDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * Mobility booking against the booking stand-in (stubs/booking/server.py): an order refused for
 * unaccepted conditions asks for them; once accepted, the vehicle is booked and the order's details
 * are shown, and the booking list pages it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class BookingOrderFlowTest {

    @Serializable
    class VehicleOfferRequest(val providerId: String, val vehicleId: String) : OfferRequestDto() {
        override fun providerId() = providerId
        override fun vehicleId() = vehicleId
    }

    class VehicleBookingViewModel(application: Application, service: BookingService) : BookingViewModel(application, service) {
        /**
         * Fixes the offer the order is made for; the second test posts its offers with the same
         * provider and vehicle.
         */
        override val offerRequestDto: OfferRequestDto = VehicleOfferRequest("tier", "scooter-17")
    }

    @Test
    fun orderAsksForConditionsThenBooksTheVehicle() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val service = BookingService(url)
        val booking = VehicleBookingViewModel(context, service)

        booking.performOrderRequest()
        waitFor { booking.bookingError.value != null }
        assertEquals(BookingErrorStage.MISSING_TERMS_CONDITIONS, booking.bookingError.value!!.peek().bookingErrorStage)
        // The server asks for two agreements, matching the two true arguments passed to the terms
        // request below.
        assertEquals(2, booking.bookingError.value!!.peek().conditionAgreements.size)

        booking.performTermsAndConditionsRequest(true, true)
        waitFor { booking.orderNumber.value != null }
        val orderNumber = booking.orderNumber.value!!.peek()
        // The server's state endpoint shows the booking took place on the server's side, not only
        // in the view model.
        assertTrue(URL("$url/state").readText().contains("\"booked\": true"))

        val details = BookingDetailsViewModel(context, service)
        // Observed forever so that isReady is active while waitFor polls its value.
        details.isReady.observeForever { }
        details.orderId = orderNumber
        details.requestDetails()
        waitFor { details.isReady.value == true }
        assertEquals("ORDER_COMPLETED", details.orderData.value!!.response.status)

        details.orderId = "4711"
        details.requestDetails()
        // hasError gets the same permanent observer before its value is polled.
        details.hasError.observeForever { }
        waitFor { details.hasError.value == true }
        assertEquals("Unknown order 4711", details.error.value!!.peek())

        // the booking list pages the customer's orders from the backend
        val presenter = object : PagingDataPresenter<Pair<BookingGroup, BookingEntry>>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<Pair<BookingGroup, BookingEntry>>) {}
        }
        // collectLatest hands each new PagingData to the presenter and cancels the collection of
        // the previous one.
        val job = CoroutineScope(Dispatchers.Main).launch { BookingListViewModel(service).requestBookingList().collectLatest(presenter::collectFrom) }
        waitFor { presenter.snapshot().items.isNotEmpty() }
        // Cancelled before the assertion so the collection on the main dispatcher does not outlive
        // the test.
        job.cancel()
        // The list must hold exactly the one order booked above, grouped under ORDER_COMPLETED.
        assertEquals(listOf(BookingGroup("ORDER_COMPLETED") to orderNumber), presenter.snapshot().items.map { it.first to it.second.order.orderNumber })
    }

    @Test
    fun theBookingListShowsEachOrderOnce() {
        val (stub, address) = startBookingStub()
        try {
            // Each round creates an offer for the vehicle and orders it. The server numbers the 35
            // orders 1001 to 1035, as the final assertion expects.
            repeat(35) {
                val offer = postJson("$address/offers", """{"providerId": "tier", "vehicleId": "scooter-17"}""").getString("id")
                postJson("$address/orders", """{"items": [{"offerId": "$offer"}]}""")
            }
            val presenter = object : PagingDataPresenter<Pair<BookingGroup, BookingEntry>>(Dispatchers.Main) {
                override suspend fun presentPagingDataEvent(event: PagingDataEvent<Pair<BookingGroup, BookingEntry>>) {}
            }
            val job = CoroutineScope(Dispatchers.Main).launch { BookingListViewModel(BookingService(address)).requestBookingList().collectLatest(presenter::collectFrom) }
            // scrolling to the last item loads the next page, until the backend's last one
            waitFor {
                // The indexed read is made only for its effect: the presenter registers the last
                // item as accessed, which is what loads the next page.
                if (presenter.size > 0) presenter[presenter.size - 1]
                presenter.loadStateFlow.value?.append?.endOfPaginationReached == true
            }
            job.cancel()
            // Sorting makes the check independent of the list's order. Comparing the whole list
            // means no number may repeat or be missing.
            assertEquals((1001..1035).map { "$it" }, presenter.snapshot().items.map { it.second.order.orderNumber }.sorted())
        } finally {
            // The server process is stopped even when an assertion fails.
            stub.stopStub()
        }
    }

    // The flow waits between confirming and polling (delay on the main looper's clock).
    private fun waitFor(condition: () -> Boolean) = waitFor(Duration.ofMillis(100), condition)

    companion object {
        // Both are set once in startServer, before any test of the class runs.
        private lateinit var server: Process
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The call returns the server process together with the address it serves, and each
            // test uses that address.
            val (process, address) = startStub("booking/server.py", "--data", File("stubs/booking/data.json").absolutePath)
            server = process
            url = address
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stopStub()
    }
}
