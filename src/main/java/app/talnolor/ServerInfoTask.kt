/*
 * Builds a server info request from config flags and navigation actions, runs the loader in the
 * activity's lifecycle scope, then reads the stored product filter file into ConfigStore. When
 * products use the server filter and a refresh is forced or the filter file does not exist yet,
 * run waits for the load. In that case it shows a non-cancelable progress dialog if loading takes
 * over half a second. Otherwise loading continues in the background while the file already on disk
 * is read.
 */
package app.talnolor

import android.text.TextUtils
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import de.talnolor.app.MainConfig
import de.talnolor.data.ProductFilter
import de.talnolor.app.menu.NavigationActionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds

internal class ServerInfoTask(private val forceRefresh: Boolean) :
    ActivityTask(ServiceTaskType.SERVER_INFO_REQUEST) {
    override suspend fun run(activity: AppCompatActivity) {
        val mainConfig: AppConfig = AppConfig.instance
        val params = ServerInfoParams()
        // Unless the group mode is 1, the stored connection groups are cleared and the request
        // asks the server to reset them.
        if (MainConfig.instance.connectionGroupMode != 1) {
            ConfigStore.connectionGroups = null
            params.resetConnectionGroups = true
        }
        // The value is split on commas without trimming: "A,B" adds A and B, while "A, B" adds "A"
        // and " B". A missing or empty value adds nothing.
        if (mainConfig.contains(serverInfoConfigKeys)
            && !TextUtils.isEmpty(mainConfig.getString(serverInfoConfigKeys, null))
        ) {
            val configKeys: String = mainConfig.getString(serverInfoConfigKeys, null)!!
            for (key in configKeys.split(",").toTypedArray()) {
                params.configKeys.add(key)
            }
        }
        if (mainConfig.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true)) {
            // Requested only when the flag is on (default true) and an events navigation action
            // exists.
            if (NavigationActionProvider.getAction("events") != null) {
                params.eventCategoryFilter = true
            }
        }
        if (mainConfig.getBoolean("MAP_USE_SERVER_LAYERS", false)) {
            params.mapServerLayers = true
        }
        if (mainConfig.getBoolean("PRODUCTS_USE_SERVER_FILTER", true)) {
            params.productsServerFilter = true
        }

        // The answer's network maps replace the stored ones (processServerInfo), so they are asked
        // for when a network maps navigation action exists, as the event groups are for events
        if (NavigationActionProvider.getAction("networkmaps") != null) {
            params.networkMaps = true
        }
        params.stationsEnabled = true
        params.tariffsEnabled = true

        // Example: server filter on, forceRefresh false and the file present gives false, so no
        // dialog is shown and run does not wait.
        val shouldShowBlockingDialog = params.productsServerFilter
                && (forceRefresh || !File(activity.filesDir, "product_filter_config.json").exists())
        val lifecycleContext: CoroutineContext = activity.lifecycleScope.coroutineContext
        val dialogJob: Job?
        if (shouldShowBlockingDialog) {
            // Runs on the main thread in the activity's lifecycle context, so destroying the
            // activity cancels it and the finally block dismisses the dialog.
            dialogJob = CoroutineScope(lifecycleContext + Dispatchers.Main).launch {
                // Only show the dialog if loading takes longer than half a second
                delay(0.5.seconds)

                val dialog = AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setView(ProgressBar(activity))
                    .create()
                dialog.show()
                try {
                    // Keep the dialog open until this job gets cancelled
                    awaitCancellation()
                } finally {
                    dialog.dismiss()
                }
            }
        } else {
            dialogJob = null
        }
        // If the load ends within half a second, cancelling interrupts the delay and the dialog
        // never appears.
        val configurationJob: Job = CoroutineScope(lifecycleContext).launch {
            ServerInfoLoader.load(activity, params)
            // Loading has finished, so the progress dialog is no longer needed
            dialogJob?.cancel()
        }
        if (shouldShowBlockingDialog) {
            // Joining only in the blocking case makes the read below see the freshly loaded file;
            // otherwise it may read an older file.
            configurationJob.join()
        }

        // Locks on the file name string literal, which the JVM interns, so every block
        // synchronized on this literal in the process shares the lock.
        synchronized("product_filter_config.json") {
            val type: Type = object : TypeToken<List<ProductFilter>>() {}.type
            // A missing file, a read error or malformed JSON all give null, as does an empty file
            // through Gson. Each of these ends as an empty filter list.
            val productFilters: List<ProductFilter>? = try {
                InputStreamReader(activity.openFileInput("product_filter_config.json")).use { reader ->
                    Gson().fromJson<List<ProductFilter>>(reader, type)
                }
            } catch (e: IOException) {
                null
            } catch (e: JsonIOException) {
                null
            } catch (e: JsonSyntaxException) {
                null
            }
            ConfigStore.productFilters = productFilters ?: emptyList()
        }
    }

    private val serverInfoConfigKeys: String
        /** name of the config key retrieved from the flags which contains additional keys to request,
         * multiple key names are separated by ','  */
        get() = "SERVER_INFO_KEYS"
}
