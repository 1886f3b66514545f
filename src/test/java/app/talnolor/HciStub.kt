package app.talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

/**
 * Test fixture: starts the stand-in journey-planning server (stubs/hci/server.py) on a free port,
 * once per test sandbox, and points the app's setting BASE_QUERY at it, as haf_config_merge does
 * for a run, and sets UrlConfig's split of it. Every test that talks to the server goes through
 * [configure] before the first request.
 */
object HciStub {
    const val AID = "talnolor-app"

    private var process: Process? = null

    var url: String = ""
        private set

    @Synchronized
    fun configure(context: Context): MainConfig {
        if (process == null) {
            val port = ServerSocket(0).use { it.localPort }
            val p = ProcessBuilder("python3", File("stubs/hci/server.py").absolutePath, "--port", port.toString(),
                "--quiet", "--aid", AID).redirectError(File("target/hci-stub.log")).start()
            val line = p.inputStream.bufferedReader().readLine()
            check(line != null && line.startsWith("HCI stub serving")) { "stub did not start: $line" }
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy(); p.waitFor(5, TimeUnit.SECONDS) })
            process = p
            url = "http://127.0.0.1:$port/bin/mgate.exe"
        }
        val config = MainConfig(ConfigProperties(context))
        config.properties.properties.setProperty("BASE_QUERY", url)
        // UrlConfig splits BASE_QUERY once per sandbox, maybe already for an earlier test's start
        // (its server-info task asks the configured server)
        UrlConfig.configValues["QUERY-HOST"] = url.substring(0, url.indexOf('/', 10))
        UrlConfig.configValues["QUERY-PATH"] = url.substring(url.indexOf('/', 10))
        return config
    }
}
