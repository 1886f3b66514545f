package de.talnolor.net.hci

import android.content.Context
import android.util.Log

import app.talnolor.AppRuntimeException
import app.talnolor.RecorderModes

import com.google.gson.Gson
import de.talnolor.app.MainConfig
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.proguard.KeepFields
import de.talnolor.utils.EncryptionUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Stack

/**
 * Records HCI requests together with their results.
 */
object HciRecorder {
    /**
     * The [MainConfig] key to configure the mode of this recorder.
     */
    const val MODE_KEY = "HCI_RECORDER_MODE"

    /**
     * The [MainConfig] key to configure the file name pattern to use for this recorder.
     */
    const val NAME_PATTERN_KEY = "HCI_RECORDER_NAME_PATTERN"

    /**
     * The [MainConfig] key to configure if unique file names should be used.
     */
    const val UNIQUE_NAMES_KEY = "HCI_RECORDER_USE_UNIQUE_NAMES"

    /**
     * The pattern used if no [NAME_PATTERN_KEY] is configured.
     */
    const val DEFAULT_PATTERN = "hci_%R_%h"

    /**
     * The extension used for files
     */
    private const val EXTENSION = ".json"

    /**
     * Possible variables for name creation:
     * - %H is replaced by the sha of the service requests
     * - %h is replaced by the sha of the service requests, cut after 8 characters
     * - %R is replaced by the method name of the first service request
     */
    class FileNameGenerator(var namePattern: String, var uniqueNames: Boolean, val extension: String) {
        private val nameCounts = HashMap<String, Int>()

        fun buildFileName(request: HCIRequest, parser: Gson): String {
            val sha = EncryptionUtils.sha(parser.toJson(request.svcReqL))
            // "%H" is replaced before "%h" so the lowercase pass cannot touch the full hash; "%h"
            // keeps the first 8 characters of the hash.
            var name = namePattern.replace("%H", sha).replace("%h", sha.substring(0, 8))

            // An empty service request list yields an empty method name, so "hci_%R_%h" becomes
            // "hci__" followed by the short hash.
            name = name.replace("%R", request.svcReqL.firstOrNull()?.meth?.toString() ?: "")

            if (uniqueNames) {
                // The first use of a name stores 0 and keeps it unsuffixed; later uses get "_1",
                // "_2" and so on, counted per name for the lifetime of this generator.
                val count = nameCounts[name]?.plus(1) ?: 0
                nameCounts[name] = count
                if (count > 0) {
                    name += "_$count"
                }
            }

            name += extension

            return name
        }
    }

    /**
     * The file content for saving and reading
     */
    @KeepFields
    class FileContent(var url: String?, var request: HCIRequest?, var result: HCIResult)

    private val configStack: Stack<FileNameGenerator> = Stack()

    /**
     * An unparsable configured mode falls back to 1 instead of failing object initialisation.
     */
    var recorderMode = try {
        RecorderModes.parse(MainConfig.instance.getString(MODE_KEY, "OFF")!!)
    } catch (e: Exception) {
        1
    }

    init {
        configStack.clear()

        // The generator from the configuration is the bottom entry of the stack; it is read once,
        // when the object is first used.
        configStack.push(
            FileNameGenerator(
                MainConfig.instance.getString(NAME_PATTERN_KEY, DEFAULT_PATTERN)!!,
                MainConfig.instance.getBoolean(UNIQUE_NAMES_KEY, false),
                EXTENSION
            )
        )
    }

    /**
     * Write the given request, response and the url the request was sent to to an internal file.
     *
     * @param context [Context] used to access writing to files.
     * @param urlString [String] The url the request was sent to.
     */
    suspend fun record(context: Context, converterRegistry: Gson, request: HCIRequest, result: HCIResult, generator: FileNameGenerator, urlString: String) {
        // File name building, serialisation and writing all run on the IO dispatcher; any failure
        // is only logged, so recording never disturbs the caller.
        withContext(Dispatchers.IO) {
            try {
                val fileName = generator.buildFileName(request, converterRegistry)
                val jsonString = converterRegistry.toJson(FileContent(urlString, request, result))
                // Private mode replaces any earlier file with the same name, so without unique
                // names a repeated request overwrites its recording.
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                    it.write(jsonString.toByteArray(Charsets.UTF_8))
                }
            } catch (exception: Exception) {
                Log.d("HciRecorder", "HciRecorder: Error while recording request.")
            }
        }
    }

    /**
     * The file name generator in use: the top of the stack, the configured one unless another was
     * pushed.
     */
    val generator: FileNameGenerator
        get() = configStack.peek()

    /**
     * Answers the given request from a stored recording instead of the network: the file named by
     * [generator] for this request, looked up first on the class path under "assets/", then in the
     * app-private storage. Throws when neither holds it or it cannot be read.
     */
    suspend fun playback(context: Context, converterRegistry: Gson, request: HCIRequest, generator: FileNameGenerator): HCIResult =
        withContext(Dispatchers.IO) {
            val fileName = generator.buildFileName(request, converterRegistry)
            // A result bundled on the classpath under "assets/" wins over one saved in app-private
            // storage under the same file name.
            val inputStream: InputStream = HciRecorder::class.java.classLoader?.getResourceAsStream("assets/$fileName")
                ?: try {
                    context.openFileInput(fileName)
                } catch (e: FileNotFoundException) {
                    Log.e("HciRecorder", "result file not found: $fileName")
                    null
                }
                ?: throw AppRuntimeException("HciRecorder: no result stored for this request")
            try {
                InputStreamReader(inputStream).use { reader ->
                    // Only the result field of the stored file content is returned.
                    converterRegistry.fromJson(reader, FileContent::class.java).result
                }
            } catch (e: Exception) {
                throw AppRuntimeException("HciRecorder: Error reading result: " + e.message)
            } finally {
                inputStream.close()
            }
        }

}
