/*
 * Checks the status text of the emergency location view model. The test observes that text
 * forever, sets a positioning state, then passes a fix through the view model's own callback.
 * After each step it drains the main looper with idle() before reading the newest message.
 * tearDown closes and clears the contact database and repository singletons that getInstance
 * created for the view model.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import de.talnolor.positioning.AndroidGeoPositioning
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.BatteryService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Emergency help: once the position is found, the message to the contacts carries it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class EmergencyLocationViewModelTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        EmergencyContactDatabase.instance?.close()
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    @Test
    fun messageCarriesTheFoundPosition() {
        val viewModel = EmergencyLocationViewModel(ContextHolder(context), BatteryService(context),
            LocationServiceFactory.getLocationService(context), EmergencyContactRepository.getInstance(context), context)
        val messages = ArrayList<CharSequence>()
        // observeForever needs no lifecycle owner, so every emitted status is collected and
        // messages.last() is always the newest.
        viewModel.statusMessage.observeForever { messages.add(it) }

        // A result with a null position is set directly on the LiveData, without any location
        // service.
        viewModel.positioningState.value = de.talnolor.positioning.PositioningResult(null, 1)
        idle()
        assertEquals(context.getString(de.talnolor.spf.R.string.haf_emergency_location_update_in_progress), messages.last().toString())

        // The location service reports the device's position to the view model's callback.
        val fix = android.location.Location("gps").apply { latitude = 51.33962; longitude = 12.37129; accuracy = 12f; time = System.currentTimeMillis() }
        // The callback is created on the view model and called by hand, so no real provider has to
        // deliver the fix.
        viewModel.LocationCallback().onLocationFound(AndroidGeoPositioning(fix))
        idle()
        val message = messages.last().toString()
        // The built message is passed as the assertion text, so a failure shows what the message
        // actually said.
        assertTrue(message, message.contains("51.33962, 12.37129"))
        assertTrue(message, message.contains("12 m"))
    }
}
