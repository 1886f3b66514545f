/*
 * Drives the network map list inside a Robolectric run of the whole app. openList starts the main
 * activity on the networkmaps stack and waits until the list adapter holds at least three rows.
 * The download tests register a real NetworkMapService instance for the service's bind intent and
 * point one list entry at a local HttpServer. They then click the row and poll until the service's
 * queue is empty and the map reports itself deletable, and a further click opens the viewer. Each
 * server is stopped in a finally block, so a failed assertion still frees its port.
 */
package app.talnolor

import android.app.Application
import android.content.Intent
import android.content.ComponentName
import android.content.DialogInterface
import android.os.Bundle
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The network maps stack (tag networkmaps) lists the maps that the stand-in's server info offers, under their group's header; a tapped map downloads in the network map service, and opens in the viewer once loaded (a map that is one image as that image). */
@RunWith(RobolectricTestRunner::class)
class NetworkMapListTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set only by openList, so a test must call openList before it reads this field.
     */
    private lateinit var activity: TalnolorApp

    /** The network map list of the networkmaps stack, once it shows the server's maps. */
    private fun openList(): MapListAdapter {
        // Called before the activity starts, so the app is already configured with the stub when
        // it builds the list.
        useHciStub()
        // ACTION_SHOW_STACK together with EXTRA_STACK makes the activity open on the networkmaps
        // stack instead of its usual start screen, which the cast two lines down relies on.
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, NetworkMaps.tag)
        activity = startApp(intent, camera = false)
        // The cast throws if the top screen is not a NetworkMapFragment, so a wrong start screen
        // fails the test here.
        val screen = activity.talnolorViewNavigation.getCurrentScreen() as NetworkMapFragment
        val adapter = screen.requireView().findViewById<RecyclerView>(R.id.list_networkplans).adapter as MapListAdapter
        // Three rows are one group header and two maps. With fewer rows, the server's maps have
        // not reached the adapter yet.
        waitFor { adapter.itemCount >= 3 }
        return adapter
    }

    @Test
    fun networkMapActionListsTheServersMaps() {
        val adapter = openList()
        // The header row comes first, then the maps in the order the adapter keeps them.
        assertEquals(listOf("Lindenau", "Line network", "Night lines"), adapter.items.map { it.title })
        // Type 1 marks the header and type 0 a map row, so positions 1 and 2 are the maps that the
        // download tests change.
        assertEquals(listOf(1, 0, 0), adapter.items.indices.map { adapter.getItemViewType(it) })
    }

    @Test
    fun pullToRefreshEndsAlsoAfterComingBackToTheList() {
        // openList sets activity, which the next line reads.
        openList()
        val screen = activity.talnolorViewNavigation.getCurrentScreen() as NetworkMapFragment
        // another screen over the list and back: the list shows its kept view again
        FragmentUtils.getNavigator(screen).push(NetworkMapViewerFragment().apply { arguments = Bundle() }, 7)
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Looked up only after the return, so the test checks the view that is actually on screen.
        val swipe = screen.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // The flag is set by hand, as a pull gesture would set it. If nothing clears it after the
        // reload, waitFor runs out and the test fails.
        swipe.isRefreshing = true
        NetworkMapManager.requestFreshMaps()
        // the spinner stops once the maps are loaded again
        waitFor { !swipe.isRefreshing }
    }

    @Test
    fun aTappedMapDownloadsInTheServiceAndCanBeDeleted() {
        // A zip with one 3000-byte entry at a tile path. The use block closes the stream, so the
        // zip's central directory is written before toByteArray runs.
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("7/73/55.png")); it.write(ByteArray(3000)); it.closeEntry() }
        }.toByteArray()
        // Port 0 lets the system pick a free port, which is read back later through
        // server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path gets the same zip with its exact length, and close ends the exchange.
            createContext("/") { it.sendResponseHeaders(200, zip.size.toLong()); it.responseBody.write(zip); it.close() }
            start()
        }
        // The binder of this instance is registered for the bind intent, so the app's bindService
        // reaches the very service whose queue the test watches.
        val service = Robolectric.buildService(NetworkMapService::class.java).create().get()
        val bind = Intent(context, NetworkMapService::class.java)
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(context, NetworkMapService::class.java), service.onBind(bind))
        try {
            val adapter = openList()
            // the map server is a file server on this machine (the stand-in's timetable names port 8090)
            val map = adapter.items[1].apply { zipUri = "http://127.0.0.1:${server.address.port}/lines.zip"; zipSize = zip.size }
            map.reset()
            // A holder is created and bound by hand for position 1 with a throwaway parent, so the
            // click goes to a known row without laying out the RecyclerView.
            val row = adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, 1) }
            // The map is not loaded yet, so this click queues its download in the service.
            row.itemView.performClick()
            // Both conditions are needed: the queue is also empty before the click is handled, and
            // only isDeletable shows that the file landed.
            waitFor { service.networkMapQueue.isEmpty() && map.isDeletable }
            assertTrue(map.isDeletable)
            // Binding again refreshes the subtitle from the map's new loaded state.
            adapter.onBindViewHolder(row, 1)
            assertEquals(context.getString(de.talnolor.android.R.string.haf_network_map_loaded), row.subtitle!!.text.toString())
            // The map is loaded now, so the same click opens the viewer instead of downloading
            // again.
            row.itemView.performClick()
            idle()
            val viewer = activity.talnolorViewNavigation.getCurrentScreen() as NetworkMapViewerFragment
            // A zip map is shown as tiles read through ZipTileSource.
            assertTrue(viewer.mapView!!.tileSource is ZipTileSource)

            // back in the list, the loaded map's delete button, confirmed
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            // The delete button opens an AlertDialog, and only its positive button removes the
            // file.
            row.delete!!.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            // Once deleted, the map is no longer deletable.
            assertFalse(map.isDeletable)
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0)
        }
    }

    @Test
    fun anImageMapDownloadsAndOpensAfterAFailedDownloadIsTold() {
        // A 320 by 200 RGB image encoded as PNG. The viewer's bitmap is checked against these
        // dimensions at the end.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Switches the handler from 404 to serving the image. The test thread writes it and the
        // server thread reads it.
        var found = false
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") {
                // A length of -1 sends the 404 with no body.
                if (found) { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.write(png) } else it.sendResponseHeaders(404, -1)
                it.close()
            }
            start()
        }
        val service = Robolectric.buildService(NetworkMapService::class.java).create().get()
        val bind = Intent(context, NetworkMapService::class.java)
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(context, NetworkMapService::class.java), service.onBind(bind))
        try {
            val adapter = openList()
            // Map 2 is "Night lines". Setting uri and fileSize instead of the zip fields makes it
            // a single-image map.
            val map = adapter.items[2].apply { uri = "http://127.0.0.1:${server.address.port}/night.png"; fileSize = png.size }
            map.reset()
            val row = adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, 2) }
            // the server has no such map: the failure is told, and the map stays to be loaded
            row.itemView.performClick()
            // The error toast comes from the failed download, so the test waits for it and for the
            // queue to empty.
            waitFor { ShadowToast.getLatestToast() != null && service.networkMapQueue.isEmpty() }
            // A 404 from the map server is reported with the device-offline message.
            assertEquals(context.getString(de.talnolor.android.R.string.haf_error_device_offline), ShadowToast.getTextOfLatestToast())
            assertFalse(map.isDeletable)

            // From now on the server answers, and the same row is clicked again to retry.
            found = true
            row.itemView.performClick()
            waitFor { service.networkMapQueue.isEmpty() && map.isDeletable }
            // The map is loaded, so this click opens the viewer.
            row.itemView.performClick()
            idle()
            val viewer = activity.talnolorViewNavigation.getCurrentScreen() as NetworkMapViewerFragment
            assertEquals("Night lines", viewer.title)
            // the viewer shows the downloaded image
            val image = ((viewer.requireView() as ImageView).drawable as BitmapDrawable).bitmap
            assertEquals(320 to 200, image.width to image.height)
        } finally {
            server.stop(0)
        }
    }
}
