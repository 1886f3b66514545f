/*
 * Decodes tile layer JSON with kotlinx.serialization and checks which layer class results and
 * which URLs HaitiTileProvider gives for tile requests. The provider returns a URL only after
 * setEnabled(true), with a non-empty set of active layers, and within the layer's zoom range; the
 * alpha also comes from the JSON.
 */
package app.talnolor

import android.content.Context
import androidx.arch.core.util.Function
import androidx.test.core.app.ApplicationProvider
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.HaitiLayer
import de.talnolor.maps.pojo.NetworkHaitiLayer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Map server tile layers as the map configuration gives them, and the tile URLs the map asks for. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class HaitiTileProviderTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * ignoreUnknownKeys makes the decoder skip any JSON key the layer classes do not declare
     * instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * A callback that does nothing, passed for both of the provider's function parameters.
     */
    private val noop = Function<TileUrlProvider, Unit> { }

    /**
     * Decoding with the BaseHaitiLayer serializer picks the concrete class: with an enabled key it
     * is NetworkHaitiLayer, without one HaitiLayer.
     */
    private fun layer(text: String): BaseHaitiLayer = json.decodeFromString(BaseHaitiLayer.serializer(), text)

    @Test
    fun networkLayerServesTilesOfItsActiveLayersInItsZoomRangeFromRotatingHosts() {
        val network = layer(
            """{"id":"net","enabled":true,"hosts":"a,b","alpha":50,"minZoomlevel":8,"maxZoomlevel":16,
               "url":"https://$(host).tiles.test/$(layer)/$(z)/$(x)/$(y)@$(scale).png"}"""
        )
        assertTrue(network is NetworkHaitiLayer)
        val provider = HaitiTileProvider(context, network, noop, noop)
        provider.setEnabled(true)

        // No layer chosen yet: nothing to draw.
        assertNull(provider.getTileUrl(10, 545, 335))

        provider.setActiveLayers(linkedSetOf("rail", "bus"))
        // Arguments are zoom, column, row, as the map's tile provider passes them.
        assertEquals("https://a.tiles.test/rail+bus/10/545/335@1.png", provider.getTileUrl(10, 545, 335).toString())
        assertEquals("https://b.tiles.test/rail+bus/11/1090/670@1.png", provider.getTileUrl(11, 1090, 670).toString())
        assertEquals("https://a.tiles.test/rail+bus/8/136/83@1.png", provider.getTileUrl(8, 136, 83).toString())

        // Outside the layer's zoom range, or switched off: no tile.
        assertNull(provider.getTileUrl(17, 1, 1))
        assertNull(provider.getTileUrl(7, 1, 1))
        provider.setEnabled(false)
        assertNull(provider.getTileUrl(10, 545, 335))

        // Alpha 50 in the JSON becomes 0.5, so the JSON scale runs from 0 to 100.
        assertEquals(0.5f, provider.alpha, 0f)
        assertEquals(256, provider.tileWidth)
    }

    @Test
    fun layerWithoutEnabledKeyIsAPlainLayerAndAlphaIsClamped() {
        val plain = layer("""{"id":"poi","url":"https://tiles.test/$(z)/$(x)/$(y).png","alpha":150}""")
        assertTrue(plain is HaitiLayer)
        // 150 is clamped to 1, a missing alpha gives 1, and -20 gives 0.
        assertEquals(1f, plain.alphaValue, 0f)
        assertEquals(1f, layer("""{"id":"x"}""").alphaValue, 0f)
        assertEquals(0f, layer("""{"id":"x","alpha":-20}""").alphaValue, 0f)
    }
}
