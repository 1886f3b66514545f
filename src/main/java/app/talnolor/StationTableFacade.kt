/*
 * Runs a station board search and publishes its progress through LiveData. The title and default
 * search mode are fixed at construction. startSearch runs on the main dispatcher through
 * searchRunner. It first uses the repository's selectable object to decide on offline search, the
 * fallback hint and the offline button, then marks LOADING, loads the query and hands the result
 * to loadStations. mergedProducts is derived from the selected products and the results through
 * ProductMapper.
 */
package app.talnolor

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.stationtable.R
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationTableFacade(
    val requestParams: StationBoardQuery,
    context: Application,
    val coroutineScope: CoroutineScope,
    val availableProducts: LiveData<Int>,
    selectedProducts: MutableLiveData<Int>,
    val offlineButtonVisible: MutableLiveData<Boolean>,
    isOfflineOnly: Boolean
) {

    val context: Context = context
    val title: String =
        if (requestParams.isDeparture) context.getString(R.string.haf_title_stationtable_dep) else context.getString(
            R.string.haf_title_stationtable_arr
        )
    val repository: SearchRepository = RepositoryFactory.createRepository(context)
    val stateData: MutableLiveData<ResultState> = MutableLiveData<ResultState>()
    val resultsData: MutableLiveData<EntryList> = MutableLiveData<EntryList>()
    val messageData: MutableLiveData<CharSequence> = MutableLiveData<CharSequence>()
    val statusData: MutableLiveData<CharSequence> = MutableLiveData<CharSequence>()
    val fallbackHintEvent: MutableLiveData<Event<String>> = MutableLiveData<Event<String>>()
    /**
     * This is only a stored default, because startSearch uses its own searchMode argument and not
     * this field.
     */
    val searchMode: SearchMode =
        if (isOfflineOnly) SearchMode.OFFLINE_ONLY else SearchMode.ONLINE_PREFERRED
    /**
     * These names refer to the same LiveData objects as the fields above, so a write to one is
     * seen through the other.
     */
    val state = stateData
    val results = resultsData
    val message = messageData
    val status = statusData
    val fallbackHint = fallbackHintEvent
    val mergedProducts: LiveData<StationTableData> = multiMapLiveData(
        selectedProducts,
        results,
        ProductMapper(this)
    )

    val searchRunner: ControlledRunner<Unit> = ControlledRunner()

    fun startSearch(searchMode: SearchMode) {
        // Main.immediate keeps the LiveData value writes below on the main thread, where setting
        // value is required.
        coroutineScope.launch(Dispatchers.Main.immediate) {
            searchRunner.cancelPreviousThenRun {
                val offlineSearch = repository.getSelectable()
                // With ONLINE_PREFERRED and deselect returning true, isSelectionMode becomes true,
                // the hint is posted and the button stays hidden. With OFFLINE_ONLY it is true
                // without calling deselect, and no hint is posted.
                if (offlineSearch != null) {
                    // Decide whether to search offline and whether the offline button is offered
                    offlineSearch.isSelectionMode = (searchMode == SearchMode.OFFLINE_ONLY) || ((searchMode == SearchMode.ONLINE_PREFERRED) && offlineSearch.deselect(
                        requestParams
                    ))
                    if ((searchMode == SearchMode.ONLINE_PREFERRED) && offlineSearch.isSelectionMode) {
                        fallbackHintEvent.setEvent(
                            (context.getString(
                                de.talnolor.common.R.string.haf_offline_fallback_hint
                            ))
                        )
                    }
                    // The button is shown only when not in selection mode, deselect is false and
                    // select is true.
                    offlineButtonVisible.value = !offlineSearch.isSelectionMode && !offlineSearch.deselect(requestParams) && offlineSearch.select(
                        requestParams
                    )
                }
                // The old message is cleared and LOADING is set before the load, so observers see
                // the loading state while it runs.
                messageData.value = null
                stateData.value = ResultState.LOADING
                val result = repository.load(requestParams)
                loadStations(result)
                // This runs after loadStations returns, so the button is hidden once a load
                // finishes, whatever the earlier check set.
                offlineButtonVisible.value = false
            }
        }
    }

    suspend fun loadStations(result: Result<*>) {
        withContext(Dispatchers.Main.immediate) {
            LoadStationsCoroutine(this@StationTableFacade, result)
        }
    }
}
