package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.launch

class ConnectionDetailsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Results are wrapped in Event so each connection or error is handled once, not again on
     * re-subscription.
     */
    private val connectionLiveData = MutableLiveData<Event<Connection>?>(null)

    val connectionData: LiveData<Event<Connection>?> = connectionLiveData
    private val errorLiveData = MutableLiveData<Event<Throwable>?>(null)
    val errorData: LiveData<Event<Throwable>?> = errorLiveData

    val loadingLiveData = MutableLiveData(false)
    val loadingData: LiveData<Boolean> = loadingLiveData

    val updatingLiveData = MutableLiveData(false)
    val updatingData: LiveData<Boolean> = updatingLiveData

    private val onlineDataSource = OnlineDataSource(getApplication())
    private val requestRunner = ControlledRunner<Unit>()

    /**
     * Runs [block] against the online data source, cancelling any request still running,
     * and flags [dataSourceMutableLiveData] while it is in progress.
     */
    internal fun request(dataSourceMutableLiveData: MutableLiveData<Boolean>, block: suspend ConnectionRepository.() -> Result<Connection>) {
        viewModelScope.launch {
            // A new call cancels the request still running, so only the latest result is posted
            // and stale connections never overwrite newer ones.
            requestRunner.cancelPreviousThenRun {
                // Set on the main thread via value, so observers see the flag before the request
                // starts.
                dataSourceMutableLiveData.value = true
                onlineDataSource.block().fold(
                    onFailure = { errorLiveData.setEvent(it) },
                    onSuccess = { connectionLiveData.setEvent(it) }
                )
                // Only reached when the block returns normally; if the request is cancelled by a
                // newer one, the flag is left for that newer request to reset.
                dataSourceMutableLiveData.value = false
            }
        }
    }
}
