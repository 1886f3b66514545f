package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.booking.service.BookingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * The Nextbike unlock screen's lock code: a bike booked at the booking stand-in (stubs/booking/server.py) names
 * its lock code in its usage's state properties (NextbikeBookingStateProperties), which the screen's view model
 * shows.
 */
@RunWith(RobolectricTestRunner::class)
class NextbikeLockCodeTest {

    @Test
    fun bookedBikeShowsItsLockCode() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val (server, url) = startBookingStub()
        try {
            val offer = postJson("$url/offers", """{"providerId": "nextbike", "vehicleId": "bike-4"}""").getString("id")
            val order = postJson("$url/orders", """{"items": [{"offerId": "$offer"}]}""").getString("orderNumber")
            postJson("$url/orders/$order/confirm", "{}")

            val details = NextbikeUnlockViewModel(context, BookingService(url))
            details.lockCode.observeForever { }
            details.bookingId = order
            details.refresh()
            assertEquals("3141", waitFor(Duration.ofMillis(100)) { details.lockCode.value })
        } finally {
            server.stopStub()
        }
    }
}
