/*
 * Drives CurrentPositionResolver against Robolectric's shadow LocationManager and records every
 * result its listener receives as a location and slot pair. deviceAt grants fine location
 * permission, switches the location service and GPS provider on or off, and feeds in one GPS fix.
 * resolve builds a resolver for slot 3 with the wait and error dialogs off, starts it, and runs
 * the looper so the result arrives before the checks. The tests cover three cases: a delivered
 * position, null when the service is off or permission is denied, and no call at all after cancel.
 */
package de.talnolor.utils

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.LocationManager
import app.talnolor.LocationSelectionListener
import app.talnolor.idle
import de.talnolor.data.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The "current position" of a request resolved to the device position (shadow LocationManager). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class CurrentPositionResolverTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * The list is shared by every resolver the test creates. A test that resolves twice clears it
     * in between, so single() sees only the latest result.
     */
    private val results = mutableListOf<Pair<Location?, Int>>()
    private val listener = LocationSelectionListener { location, index -> results.add(location to index) }

    private fun resolve(): CurrentPositionResolver {
        // Slot 3 is passed in so the tests can check that the listener gets back the slot it was
        // given.
        val resolver = CurrentPositionResolver(activity, null, null, listener, 3)
            .setShowWaitDialog(false).setShowErrorDialog(false)
        resolver.resolve()
        idle()
        return resolver
    }

    private fun deviceAt(latitude: Double, longitude: Double, enabled: Boolean = true) {
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(manager).setLocationEnabled(enabled)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled)
        val fix = android.location.Location(LocationManager.GPS_PROVIDER)
        fix.latitude = latitude
        fix.longitude = longitude
        fix.accuracy = 12f
        fix.time = System.currentTimeMillis()
        // The fix is fed in even when the provider is switched off. So the null result with
        // enabled = false comes from the switched-off service, not from a missing fix.
        shadowOf(manager).simulateLocation(fix)
    }

    @Test
    fun devicePositionIsDeliveredAsCoordinateLocationForTheRequestedSlot() {
        deviceAt(51.3397, 12.3731)
        resolve()
        // single() fails if the listener was called zero times or more than once, so each resolve
        // must deliver exactly one result.
        val (location, slot) = results.single()
        assertEquals(3, slot)
        assertEquals(4, location!!.type)
        assertEquals("Current position", location.name)
        // Coordinates are compared within 1e-5 degrees of the values fed into the fix.
        assertEquals(51.3397, location.geoPoint!!.latitude, 1e-5)
        assertEquals(12.3731, location.geoPoint!!.longitude, 1e-5)
    }

    @Test
    fun noPositionWithoutServiceOrPermissionGivesNull() {
        deviceAt(51.3397, 12.3731, enabled = false)
        val switchedOff = resolve()
        // With the service off, the resolver reports hasService as false and still calls the
        // listener, with a null location.
        assertFalse(switchedOff.hasService)
        assertNull(results.single().first)

        // The list is cleared so single() below sees only the second resolve's result.
        results.clear()
        shadowOf(activity.application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        resolve()
        assertNull(results.single().first)
    }

    @Test
    fun cancelledResolverDeliversNothing() {
        deviceAt(51.3397, 12.3731)
        val resolver = CurrentPositionResolver(activity, null, null, listener, 0).setShowWaitDialog(false)
        // cancel comes before resolve, and the listener is then never called, not even with null.
        resolver.cancel()
        resolver.resolve()
        idle()
        assertTrue(results.isEmpty())
    }
}
