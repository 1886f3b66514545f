/*
 * Exercises NetworkMapService directly, without the app's screens. Each test builds the service
 * through Robolectric, adds NetworkMap objects to networkMapQueue and calls processQueue. It then
 * joins currentLoader to wait for each download thread and runs idle for the work that thread
 * posts. The in-process server serves the bytes stored in files by request path and answers 404
 * for anything else, which the service turns into a DEVICE_OFFLINE LoadError. The server starts
 * with each test instance and is stopped in the @After method.
 */
package app.talnolor

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import de.talnolor.app.MainConfig
import de.talnolor.utils.ErrorMessageFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Network maps download in the foreground service: one map after the other from the map server (here a
 * small file server on this machine serving archives the test makes) into the tiles folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class NetworkMapServiceTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Keyed by the request path without its leading slash, so GET /city.zip reads "city.zip". A
     * test fills it before any download.
     */
    private val files = HashMap<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = files[exchange.requestURI.path.removePrefix("/")]
            // With no body, the length -1 makes this a bodyless 404.
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Builds a map in the app's tiles folder whose archive is file on the local server. The size
     * is the declared zip size, which for the missing file has no bytes behind it.
     */
    private fun map(id: String, file: String, size: Int) = NetworkMap(context.getExternalFilesDir("tiles"), 4096).apply {
        identifier = id
        name = "Netz $id"
        zipUri = "http://127.0.0.1:${server.address.port}/$file"
        zipSize = size
    }

    @Test
    fun queuedMapsDownloadInTurnAndAMissingOneReportsAnError() {
        // The MainConfig is created before the service is built in each test. Its result is not
        // kept.
        MainConfig(ConfigProperties(context))
        files["city.zip"] = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                zip.putNextEntry(ZipEntry("7/73/55.png"))
                // 5000 bytes cycling through the byte values. The extracted tile is later checked
                // for exactly this length.
                zip.write(ByteArray(5000) { it.toByte() })
                zip.closeEntry()
            }
        }.toByteArray()
        val service = Robolectric.buildService(NetworkMapService::class.java).create().get()
        val progress = ArrayList<Int?>()
        val errors = ArrayList<LoadError>()
        service.listeners.add(object : NetworkMapService.Listener {
            // Records city's progress on every change. The value is null when city is not in the
            // map passed, and those entries are filtered out later.
            override fun onMapsChanged(maps: LinkedHashMap<String, Int>) {
                progress.add(maps["city"])
            }

            override fun onError(loadError: LoadError) {
                errors.add(loadError)
            }

            override fun onMapRemoved(id: String) {}
        })
        // The declared size equals the archive's real byte count.
        val city = map("city", "city.zip", files["city.zip"]!!.size)
        service.networkMapQueue.add(city)
        service.networkMapQueue.add(map("gone", "gone.zip", 100))

        // processQueue starts the first loader. join waits for its thread, and idle runs the
        // main-looper work it posted.
        service.processQueue()
        service.currentLoader!!.join()
        idle()
        // The first download ended and started the second, which the server does not have.
        service.currentLoader!!.join()
        idle()

        val tiles = context.getExternalFilesDir("tiles")
        assertTrue(OfflineTileUpdater.isValidZip(File(tiles, "city.zip")))
        // The single tile entry ends up as city.png next to the zip, with the 5000 bytes that were
        // written.
        assertEquals(5000L, File(tiles, "city.png").length())
        assertTrue(city.isDeletable)
        // The last reported progress for city is 100.
        assertEquals(100, progress.filterNotNull().last())
        assertEquals(listOf(LoadError.RequestErrorType.DEVICE_OFFLINE), errors.map { it.type })
        // The failed download leaves no partial file behind.
        assertFalse(File(tiles, "gone.zip").exists())
        assertTrue(service.networkMapQueue.isEmpty())
        assertFalse(service.isLoading)
    }

    @Test
    fun aFailedDownloadsErrorStaysAfterTheQueueEnds() {
        MainConfig(ConfigProperties(context))
        val service = Robolectric.buildService(NetworkMapService::class.java).create().get()
        service.networkMapQueue.add(map("gone", "gone.zip", 100))

        service.processQueue()
        service.currentLoader!!.join()
        idle()

        // the queue is done and the service left the foreground; the failure is still told
        assertTrue(service.networkMapQueue.isEmpty())
        // The shadow notification manager returns every notification still posted.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // The expected text is formatted through the same formatter from a DEVICE_OFFLINE error
        // with no further details.
        val told = ErrorMessageFormatter.formatErrorForOutput(context, LoadError(LoadError.RequestErrorType.DEVICE_OFFLINE, null, null)).toString()
        // Exactly one notification remains, and it carries that text.
        assertEquals(listOf(told), shown.map { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() })
    }
}
