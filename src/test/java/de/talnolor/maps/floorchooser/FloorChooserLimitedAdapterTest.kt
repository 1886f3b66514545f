package de.talnolor.maps.floorchooser

import androidx.test.core.app.ApplicationProvider
import app.talnolor.ConfigProperties
import app.talnolor.DataView
import de.talnolor.app.MainConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The floor chooser on the map: as many floors as fit, a window around the selected floor and a "more" entry. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FloorChooserLimitedAdapterTest {

    private val allFloors = (0 until 10).map { DataView("floor$it", it, "F$it", null, 0, 0, it) }

    @Before
    fun config() {
        MainConfig(ConfigProperties(ApplicationProvider.getApplicationContext()))
    }

    private fun adapter(selected: Int?, height: Int = 0) = FloorChooserLimitedAdapter(60, null, null).apply {
        availableHeight = height
        setSelectedFloor(selected?.let { allFloors[it] })
        setFloors(allFloors)
    }

    @Test
    fun overflowingFloorsShowAWindowAroundTheSelectionBelowAMoreEntry() {
        val max = MainConfig.instance.getInt("FLOOR_CHOOSER_MAX_ENTRY_COUNT", 4)
        assertEquals(4, max)

        val middle = adapter(selected = 5)
        assertEquals(listOf("F4", "F5", "F6"), middle.visibleFloors.map { it.name })
        assertEquals(4, middle.itemCount)
        assertEquals(1, middle.getItemViewType(0))
        assertEquals(0, middle.getItemViewType(1))

        // At the end of the list the window grows to one side only.
        assertEquals(listOf("F7", "F8", "F9"), adapter(selected = 9).visibleFloors.map { it.name })
        assertEquals(listOf("F0", "F1", "F2"), adapter(selected = 0).visibleFloors.map { it.name })
        // Nothing selected: the first floors.
        assertEquals(listOf("F0", "F1", "F2"), adapter(selected = null).visibleFloors.map { it.name })
    }

    @Test
    fun heightLimitsTheEntriesAndFewFloorsAllFit() {
        // 130 px hold two 60 px entries: the "more" entry and the selected floor.
        val low = adapter(selected = 3, height = 130)
        assertEquals(2, low.itemCount)
        assertEquals(listOf("F3"), low.visibleFloors.map { it.name })

        val few = FloorChooserLimitedAdapter(60, null, null).apply { setFloors(allFloors.take(3)) }
        assertEquals(listOf("F0", "F1", "F2"), few.visibleFloors.map { it.name })
        assertEquals(0, few.getItemViewType(0))
    }

    @Test
    fun aNewSelectionMovesTheWindowToIt() {
        val floors = adapter(selected = 0)
        floors.setSelectedFloor(allFloors[9])
        assertEquals(listOf("F7", "F8", "F9"), floors.visibleFloors.map { it.name })
    }
}
