/*
 * Opens ConnectionOptionsScreen for a Bergdorf-to-Seepark request and collects each result it
 * sends under the key options.test through FragmentResultManager. The listener is registered
 * before the screen is shown, and the test reads the last result after ticking the first checkbox
 * in the view tree.
 */
package app.talnolor

import android.widget.CheckBox
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.utils.getRequestParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trip options screen opened as openTripOptions does: ticking an option sends the changed request back under the result key. */
@RunWith(RobolectricTestRunner::class)
class ConnectionOptionsScreenTest {

    @Test
    fun tickingDirectConnectionChangesTheRequest() {
        val activity = startApp()
        val results = mutableListOf<ConnectionRequestParams>()
        FragmentResultManager.registerListener("options.test", activity) { _, result ->
            results.add(result.getRequestParams("de.talnolor.fragmentresults.RQ_PARAMS") as ConnectionRequestParams)
        }
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), CalendarDate())
        val screen = ConnectionOptionsScreen.newInstance(
            ConnectionOptionsInput.Source.FromRequestParams(params, "test.requestparams"), resultKey = "options.test")
        activity.talnolorViewNavigation.showView(screen, 7)
        idle()

        // the builder gives each checkbox a fresh id, so it is found by type
        val checkBox = findCheckBox(screen.requireView() as android.view.ViewGroup)
        assertFalse(checkBox.isChecked)
        checkBox.performClick()
        idle()

        assertTrue(checkBox.isChecked)
        // results.last() throws when no result arrived, so a screen that sends nothing fails the
        // test as well.
        assertTrue(results.last().getBoolean("directConnection"))
        assertEquals("Seepark", results.last().target?.name)
    }

    /**
     * Depth-first search returning the first CheckBox. runCatching around the recursive call
     * catches the AssertionError from a subtree without one, so the search goes on with the next
     * child; only when no branch has a checkbox does the top call throw.
     */
    private fun findCheckBox(group: android.view.ViewGroup): CheckBox {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is CheckBox) return child
            if (child is android.view.ViewGroup) runCatching { return findCheckBox(child) }
        }
        throw AssertionError("no checkbox")
    }
}
