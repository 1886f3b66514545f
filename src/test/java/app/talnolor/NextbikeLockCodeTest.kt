package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.booking.service.BookingService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The Nextbike unlock screen's lock code: a bike booked at the booking stand-in (stubs/booking/server.py) names
 * its lock code in its usage's state properties (NextbikeBookingStateProperties), which the screen's view model
 * shows.
 */
@RunWith(RobolectricTestRunner::class)
class NextbikeLockCodeTest {

    private fun post(url: String, body: String): JSONObject {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    @Test
    fun bookedBikeShowsItsLockCode() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val data = File.createTempFile("booking", ".json")
        data.writeText(File("stubs/booking/data.json").readText().replace("false", "true"))
        data.deleteOnExit()
        val (server, url) = startStub("booking/server.py", "--data", data.absolutePath)
        try {
            val offer = post("$url/offers", """{"providerId": "nextbike", "vehicleId": "bike-4"}""").getString("id")
            val order = post("$url/orders", """{"items": [{"offerId": "$offer"}]}""").getString("orderNumber")
            post("$url/orders/$order/confirm", "{}")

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
