package app.talnolor

import android.content.Context

import androidx.lifecycle.MutableLiveData

import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.data.request.events.EventGroupConfiguration

object OnlineAppConfiguration {

    private val store = ConfigStore

    /**
     * Requests the connection group configurations from the server unless the connection group mode is 1
     * or the configurations are already set.
     */
    suspend fun ensureConGroupConfigurations(context: Context): Result<Unit> {
        // Mode 1 never needs the groups, so no request is made and success is returned; otherwise
        // a request is made only while the store has none.
        if (MainConfig.instance.connectionGroupMode != 1 && store.connectionGroups == null) {
            return requestServerInfoGroups(context)
        }
        return Result.success(Unit)
    }

    /**
     * Return a MutableLiveData holding the event groups loaded from `event_groups.json`.
     * Nothing is posted if the file can't be loaded.
     */
    fun loadEventGroups(context: Context): MutableLiveData<EventGroupConfiguration?> {
        val liveData = store.eventGroupLiveData
        // The check reads the current value, but postValue sets it later on the main thread, so
        // two quick calls can both load the file.
        if (liveData.value == null) {
            // Locking on the file-name literal relies on string interning, so every caller using
            // the same literal shares one lock.
            synchronized("event_groups.json") {
                Json.load<EventGroupConfiguration?>(
                    context,
                    EventGroupConfiguration::class.java,
                    "event_groups.json"
                )?.let {
                    liveData.postValue(it)
                }
            }
        }

        return liveData
    }

    /**
     * Return a MutableLiveData holding the network map config loaded from `networkmap_config.json`,
     * or null if it can't be loaded.
     */
    fun loadNetworkMapConfig(context: Context): MutableLiveData<NetworkMapConfig?> {
        val liveData = store.configLiveData
        if (liveData.value == null) {
            synchronized("networkmap_config.json") {
                // Unlike the event groups, a failed load posts null here, which leaves the value
                // null so a later call loads again.
                liveData.postValue(
                    Json.load<NetworkMapConfig?>(
                        context,
                        NetworkMapConfig::class.java,
                        "networkmap_config.json"
                    )
                )
            }
        }

        return liveData
    }

    private suspend fun requestServerInfoGroups(context: Context): Result<Unit> {
        val result = ServerInfoRequester.request(
            context,
            ServerInfoRequestParams().apply {
                // An empty answer is accepted as a success of the request itself; emptiness is
                // then judged by whether the store received the groups.
                allowEmptyResult = true
            })
        return when {
            // The original cause of the failure is dropped and replaced by a localized message for
            // display.
            result.isFailure -> Result.failure(Exception(context.getString(R.string.haf_error_serverinfo_unavailable)))
            // The request can succeed without filling the store, which is reported as its own
            // error.
            store.connectionGroups == null -> Result.failure(Exception(context.getString(R.string.haf_error_serverinfo_empty)))
            else -> result
        }
    }

    /**
     * Access to the ConnectionGroupConfigurations. Should be used carefully, ideally only if the ConnectionGroupConfigurations have been requested
     * immediately before using [ensureConGroupConfigurations] or any method using the TalnolorServerInfoRequest.
     *
     * @return the [ConnectionGroupConfigurations] object
     */
    fun getConnectionGroupConfigurations(): ConnectionGroupConfigurations {
        val configurations = store.connectionGroups
        // Throws IllegalStateException when the groups were never loaded or the last request
        // failed.
        check(configurations != null) {
            "Missing ConnectionGroupConfigurations. " +
                    "Make sure TalnolorServerInfoRequest.configure() was successful before accessing the configuration."
        }

        return configurations
    }
}
