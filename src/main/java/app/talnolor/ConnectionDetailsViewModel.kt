package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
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

    /**
     * The tariff the details show (ConnectionDetailsScreen.updateTariffs, made by TariffFactory from the selected
     * connection's tariff): its head and its info box groups; both null while the tariff loads.
     */
    val tariffData = MutableLiveData(KeyValuePair<TariffHeader?, List<TariffInfoGroup>?>(null, null))
    val tariffHeader: LiveData<TariffHeader?> = tariffData.map { it.key }
    val infoboxGroups: LiveData<List<TariffInfoGroup>?> = tariffData.map { it.value }

    /** What the tariff list button opens from HCI 1.5 on: the tariff's main content. */
    val tariffListAction: LiveData<ExtContent?> = tariffHeader.map { it?.tariffContent }
    /** The tariff's side content, a button of its own. */
    val externalContent: LiveData<ExtContent?> = tariffHeader.map { it?.tariff?.leftSide }
    /** The tariff's sticky content, a button at the bottom of the screen. */
    val stickyContent: LiveData<ExtContent?> = tariffHeader.map { it?.tariff?.extraTopSticky }

    val stickyVisible: LiveData<Boolean> = stickyContent.map { !it?.text.isNullOrEmpty() }
    val externalContentVisible: LiveData<Boolean> = externalContent.map { !it?.text.isNullOrEmpty() }
    /** The list button shows for a tariff with fares or with a main content to open. */
    val tariffListVisible: LiveData<Boolean> = tariffHeader.map { it != null && (it.tariff.fareSets.isNotEmpty() || it.tariffContent != null) }
    val tariffOverviewVisible: LiveData<Boolean> = tariffHeader.map { it?.priceText != null }
    val infoboxGroupsVisible: LiveData<Boolean> = infoboxGroups.map { !it.isNullOrEmpty() }
    val stickyText: LiveData<String> = stickyContent.map { it?.text ?: "" }
    val externalContentText: LiveData<String> = externalContent.map { it?.text ?: "" }
    val tariffListText: LiveData<String> = tariffListAction.map {
        it?.text ?: getApplication<Application>().getString(de.talnolor.spf.R.string.haf_tariff_show_overview)
    }

    private val onlineDataSource = OnlineTariffDataSource(getApplication())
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
                try {
                    onlineDataSource.block().fold(
                        onFailure = { errorLiveData.setEvent(it) },
                        onSuccess = { connectionLiveData.setEvent(it) }
                    )
                } finally {
                    // Reset both when the block returns normally and when the request is cancelled
                    // by a newer one.
                    dataSourceMutableLiveData.value = false
                }
            }
        }
    }
}
