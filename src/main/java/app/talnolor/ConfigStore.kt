/*
 * Process-wide singleton that holds configuration caches and observable config holders, plus two
 * writers that save configurations as JSON in app-private files. Each writer locks on its
 * file-name string literal, so concurrent saves of the same file run one after another. Both
 * writers are marked for worker threads. The event-group writer also posts the new value to its
 * LiveData before writing the file.
 */
package app.talnolor

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonIOException
import de.talnolor.data.MapConfigs
import de.talnolor.data.ProductFilter
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.data.request.events.EventGroupConfiguration
import java.io.IOException
import java.io.OutputStreamWriter
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Simple singleton object to hold shared configuration data.
 */
object ConfigStore {
    @JvmField
    val linkedCache = LinkedHashMap<Any, Any?>()

    /** Map with no size limit. */
    @JvmField
    val sessionCache = HashMap<Any, Any?>()

    @JvmField
    var initialized: Boolean = false

    @JvmField
    var mapConfigs: MapConfigs? = null

    @JvmField
    val configFlow = MutableStateFlow<Any?>(null)
    @JvmField
    val configLiveData: MutableLiveData<NetworkMapConfig?> = MutableLiveData(null)
    @JvmField
    var connectionGroups: ConnectionGroupConfigurations? = null
    @JvmField
    val eventGroupLiveData: MutableLiveData<EventGroupConfiguration?> = MutableLiveData()
    @JvmField
    var productFilters: List<ProductFilter>? = null

    @JvmStatic
    @WorkerThread
    fun saveEventGroups(configuration: EventGroupConfiguration, context: Context) =
        eventGroupLiveData.postValue(configuration).let {
            // The post happens first, so observers receive the new groups even if the file write
            // then fails; postValue delivers them to the main thread later.
            synchronized("event_groups.json") {
                AppConstants.writeJsonFile(context, configuration, "event_groups.json")
            }
        }

    @JvmStatic
    @WorkerThread
    fun saveProductFilters(context: Context, productFilters: java.util.ArrayList<ProductFilter>) = synchronized("product_filter_config.json") {
        val type = ProductFilterListType().type
        // IOException and JsonIOException are swallowed, so callers get Unit either way and cannot
        // tell whether the file was written.
        try {
            OutputStreamWriter(context.applicationContext.openFileOutput("product_filter_config.json", Context.MODE_PRIVATE)).use { writer ->
                Gson().toJson(productFilters, type, writer)
            }
        } catch (ignored: IOException) {
        } catch (ignored: JsonIOException) {
        }
    }
}
