/*
 * Binds FloorChooserBottomSheetContent to a LocationListViewModel and a lifecycle owner that is
 * already resumed, then sets the floors and the selection through the model. Since no window lays
 * the list out, entries() measures and lays it out by hand before reading its CheckedTextView
 * rows. The test checks the order of the names, that exactly the selected floor is checked, that a
 * tap hands its floor to the setup callback, and that the check mark follows a new selection.
 */
package de.talnolor.maps.floorchooser

import android.view.View
import android.widget.CheckedTextView
import android.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.talnolor.DataView
import app.talnolor.LocationListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The floor chooser's list of all floors: shows the floors of the model, checks the selected one, reports a tap. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FloorChooserBottomSheetContentTest {

    /**
     * createUnsafe skips the main-thread checks, and RESUMED makes anything that observes with
     * this owner active from the start.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * The same index always gives the same "floor" key string, so two floors built separately with
     * one index share a key.
     */
    private fun floor(index: Int, name: String) = DataView("floor$index", index, name, null, 0, 0, index)

    private fun entries(content: FloorChooserBottomSheetContent): List<CheckedTextView> {
        val list = content.entryList
        // The width is exact at 480 px and the height is capped at 1600 px; rows become children
        // only after this pass and layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 480, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
    }

    @Test
    fun listsFloorsChecksTheSelectedOneAndReportsATap() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), android.R.style.Theme_Material_Light)
        val model = LocationListViewModel()
        // Records every value that the tap callback receives, in order.
        val picked = ArrayList<DataView?>()
        val content = FloorChooserBottomSheetContent(context)
        content.setup(model, owner) { picked.add(it) }

        val floors = listOf(floor(0, "Ground floor"), floor(1, "Level 1"), floor(2, "Level 2"))
        model.locations.value = floors
        // The selection matches by group key, not by identity.
        model.selectedLocation.value = floor(1, "Level 1")

        val shown = entries(content)
        assertEquals(listOf("Ground floor", "Level 1", "Level 2"), shown.map { it.text.toString() })
        // Only the middle row is checked, although the selection is a separate object from the
        // listed floor.
        assertEquals(listOf(false, true, false), shown.map { it.isChecked })

        shown[2].performClick()
        // Exactly one callback, carrying the floor listed at the tapped position.
        assertEquals(listOf<DataView?>(floors[2]), picked)

        model.selectedLocation.value = floors[2]
        // entries() lays the list out again, so the rows reflect the new selection: the check
        // moves from row 1 to row 2.
        assertTrue(entries(content)[2].isChecked)
        assertFalse(entries(content)[1].isChecked)
    }
}
