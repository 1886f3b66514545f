package de.rendavia.mticket

import com.google.gson.Gson
import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.internal.TickeosLibraryInternal
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The shop's backend stand-in (stubs/shop/server.py) for a test, and the backend that the test puts
 * into the registry in place of the licence file (which is not shipped), pointing at it.
 */
class ShopBackendStub {
    private val server: Process = ProcessBuilder("python3", File("stubs/shop/server.py").absolutePath, "--port", "0",
        "--secret", SECRET, "--data", File("stubs/shop/data.json").absolutePath)
        .redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val port: Int

    init {
        val line = server.inputStream.bufferedReader().readLine()
        check(line != null && line.startsWith("listening on ")) { "shop stub did not start: $line" }
        port = line.substringAfterLast(':').toInt()
    }

    fun url(path: String) = "http://127.0.0.1:$port$path"

    /** Registers the backend (as the licence would) and makes it the active one. */
    fun registerBackend(vararg licenses: String) {
        val backend = Gson().fromJson("""{"identifier":"stub","backendIsDefault":true,"clientName":"stub",
            "applicationKey":"$SECRET","webservice_protocol":"http","backendHost":"127.0.0.1","mPort":{"portNumber":$port},
            "backendType":"test","appTheme":"ThemeDefault","licenses":${Gson().toJson(licenses)}}""", Backend::class.java)
        @Suppress("UNCHECKED_CAST")
        (field("backends").get(null) as MutableMap<String, Backend>)["stub"] = backend
        field("loaded").setBoolean(null, true)
    }

    fun stop() {
        server.destroy()
        server.waitFor(5, TimeUnit.SECONDS)
        (field("backends").get(null) as MutableMap<*, *>).clear()
        field("loaded").setBoolean(null, false)
        field("activeBackend").set(null, null)
        TickeosLibraryInternal::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun field(name: String) = BackendRegistry::class.java.getDeclaredField(name).apply { isAccessible = true }

    companion object {
        /** The test backend's application key, with which the shop and the stand-in sign. */
        const val SECRET = "stub-application-key"
    }
}
