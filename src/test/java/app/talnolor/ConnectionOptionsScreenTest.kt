package app.talnolor

import android.os.Looper
import android.widget.CheckBox
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.utils.getRequestParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The trip options screen opened as openTripOptions does: ticking an option sends the changed request back under the result key. */
@RunWith(RobolectricTestRunner::class)
class ConnectionOptionsScreenTest {

    @Test
    fun tickingDirectConnectionChangesTheRequest() {
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val results = mutableListOf<ConnectionRequestParams>()
        FragmentResultManager.registerListener("options.test", activity) { _, result ->
            results.add(result.getRequestParams("de.talnolor.fragmentresults.RQ_PARAMS") as ConnectionRequestParams)
        }
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), CalendarDate())
        val screen = ConnectionOptionsScreen.newInstance(
            ConnectionOptionsInput.Source.FromRequestParams(params, "test.requestparams"), resultKey = "options.test")
        activity.talnolorViewNavigation.showView(screen, 7)
        shadowOf(Looper.getMainLooper()).idle()

        // the builder gives each checkbox a fresh id, so it is found by type
        val checkBox = findCheckBox(screen.requireView() as android.view.ViewGroup)
        assertFalse(checkBox.isChecked)
        checkBox.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(checkBox.isChecked)
        assertTrue(results.last().getBoolean("directConnection"))
        assertEquals("Seepark", results.last().target?.name)
    }

    private fun findCheckBox(group: android.view.ViewGroup): CheckBox {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is CheckBox) return child
            if (child is android.view.ViewGroup) runCatching { return findCheckBox(child) }
        }
        throw AssertionError("no checkbox")
    }
}
