package app.talnolor

import android.app.Application
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.OrderItemRequestDto
import de.talnolor.booking.service.OrderRequest
import de.talnolor.booking.service.ServiceResult
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/**
 * The other version's operation runner over the built BookingService and the booking stand-in:
 * END_USAGE ends a bike's usage once the stand-in accepts it; an operation it refuses throws.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class BookingOperationsTest {

    @Serializable
    class VehicleOffer(val providerId: String, val vehicleId: String)

    @Test
    fun endUsageIsAcceptedAndARefusedOperationThrows() = runBlocking {
        val server = ProcessBuilder("python3", File("stubs/booking/server.py").absolutePath, "--port", "0",
            "--data", File("stubs/booking/data.json").absolutePath).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        try {
            val url = "http://" + server.inputStream.bufferedReader().readLine().removePrefix("listening on ")
            val service = BookingService(url)
            service.acceptTermsAndConditions(true, true)
            val offer = (service.getOffers(VehicleOffer("nextbike", "bike-4")) as ServiceResult.Success).value.id!!
            val order = (service.placeOrder(OrderRequest(listOf(OrderItemRequestDto(offer)))) as ServiceResult.Success).value.orderNumber!!
            service.confirmOrder(order)

            BookingOperations.executeOperation(service, order, OperationRequest("END_USAGE"))
            assertTrue(URL("$url/state").readText().contains("\"state\": \"USAGE_ENDED\""))

            val refused = runCatching { BookingOperations.executeOperation(service, order, OperationRequest("END_USAGE")) }
            assertTrue(refused.exceptionOrNull() is BookingOperations.BookingException)
        } finally {
            server.destroy()
        }
    }
}
