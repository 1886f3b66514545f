package de.talnolor.maps.pojo

import de.talnolor.maps.MapType
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Map modes as the map configuration gives them: bounding boxes written out or named by the id of a shared box. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class MapModeConfigTest {

    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun boundingBoxesAreReadInFullOrByTheIdOfASharedBox() {
        val city = BoundingBox(52400000, 52600000, 13200000, 13600000, "city")
        @Suppress("UNCHECKED_CAST")
        (BoundingBoxSerializer.common as MutableMap<String, BoundingBox>)["city"] = city

        val mode = json.decodeFromString(
            MapMode.serializer(),
            """{"id":"SAT","mapType":"SATELLITE","systemModeSatellite":true,"minZoomlevel":5,
               "boundingBox":{"id":"city"},
               "boundingBoxMax":{"minLatitude":52000000,"maxLatitude":53000000,"minLongitude":13000000,"maxLongitude":14000000}}"""
        )

        assertEquals(MapType.SATELLITE, mode.mapType)
        assertEquals(city, mode.boundingBox)
        assertEquals(BoundingBox(52000000, 53000000, 13000000, 14000000), mode.boundingBoxMax)
        assertEquals(5, mode.minZoomlevel)
        assertNull(mode.maxZoomlevel)

        // An id nobody shares gives a box of that id with unset (-1) edges.
        val unknown = json.decodeFromString(BoundingBox.serializer(), """{"id":"nowhere"}""")
        assertEquals(BoundingBox(id = "nowhere"), unknown)
    }
}
