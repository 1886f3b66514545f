/*
 * Keeps the editing state of one push subscription as LiveData fields the UI binds to. showAbo or
 * loadAbo fill them from a copy of an abo, and applyToAbo writes them back into that copy. save
 * hands the copy to AboRepository on an IO coroutine, while delete and pauseAboToday act on the
 * same copy. Channels are read once at construction, and the derived fields follow their sources
 * by themselves.
 */
package app.talnolor

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.data.IntervalPushAbo
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.Text
import de.talnolor.utils.livedata.BitOperationLiveData
import app.talnolor.AboPauseRequest.PushPauseResult
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushEditViewModel(application: Application) : AndroidViewModel(application) {
    var requestParams: ConnectionRequestParams? = null
    /**
     * Holds the copy made in showAbo, so edits never reach the caller's object; applyToAbo mutates
     * this copy.
     */
    val editedAbo = MutableLiveData<MonitorSubscription?>()
    val abo = editedAbo // public naming of the same value
    /**
     * Passed negated to AboRepository.save and cleared after a successful save, so a second save
     * updates rather than creates again.
     */
    var isCreating = false

    /**
     * Seven entries each, index 0 to 6 matching the abo's selectedWeekdays; a count is null for
     * abos that are not an OperationCalendar.
     */
    val weekdayCounts = arrayListOf<MutableLiveData<Int>>()
    val weekdaySelection = arrayListOf<MutableLiveData<Boolean>>()
    val monitorFlagGroups = arrayListOf<MonitorFlagsHelper.FlagGroup>()
    val activeFlags = MutableLiveData(emptyList<String>())
    val hasActiveFlags = activeFlags.map { if (it.isEmpty()) false else it.isNotEmpty() }

    /**
     * Insertion order follows the query result, which fixes the order of the selected names and of
     * the ids written back.
     */
    val channelSubscriptions: LinkedHashMap<PushChannel, MutableLiveData<Boolean>> = linkedMapOf()

    init {
        for (i in 0 until 7) {
            weekdayCounts.add(MutableLiveData(0))
            weekdaySelection.add(MutableLiveData(false))
        }

        val channels = synchronized(ChannelStorage::class.java) {
            ChannelStorage.query(getApplication<Application>(), "SELECT * FROM channels;")
        }
        for ((routeInfo, liveData) in channels.map { it to MutableLiveData(false) }) {
            channelSubscriptions[routeInfo] = liveData
        }
    }

    /**
     * Must stay after the init block: Kotlin runs initializers in source order, so
     * channelSubscriptions is filled before these two take its LiveData values; placed above init,
     * they would see an empty map.
     */
    val combinedChannelState = BitOperationLiveData(BitOperationLiveData.OrOperation(), *channelSubscriptions.values.toTypedArray())
    val channelNames = SelectedChannelNames()

    val leadTime = MutableLiveData(0)
    val initialDelay = MutableLiveData(0)
    // Ton fuer die Alerts ausschalten
    val noSound = MutableLiveData(false)

    private val intervalBeginLive = MutableLiveData<CalendarDate?>()
    val intervalBegin = intervalBeginLive
    private val intervalEndLive = MutableLiveData<CalendarDate?>()
    val intervalEnd = intervalEndLive

    // Ob der Push pausiert ist
    val pausedState = editedAbo.map(PausedMapper()::apply)

    /**
     * Call to apply properties set in this dataholder to the contained abo object.
     */
    fun applyToAbo(): MonitorSubscription? {
        // Null when no abo is shown; otherwise the shown copy is updated in place and returned.
        val result = abo.value
        if (result != null) {
            result.selectedWeekdays = BooleanArray(7) { weekdaySelection[it].value ?: false }

            // all selected channels are applied to the abo
            result.subscribedChannelIds = channelSubscriptions.filter { (_, v) -> v.value == true }.keys.map { it.id }.distinct()

            // remove all previously added and active flags before applying
            monitorFlagGroups.forEach {
                // Each known group's flags are removed first so flags switched off disappear; only
                // the currently active ones are added back.
                result.removeMonitorFlags(ByteArrayTools.toString(it.flags.toTypedArray(), ","))
            }
            result.addMonitorFlags(ByteArrayTools.toString(activeFlags.value?.toTypedArray(), ","))

            leadTime.value?.let { result.notifyLeadTime = it }
            initialDelay.value?.let { result.notifyInitialDelay = it }
            noSound.value?.let { result.noSound = it }

            if (result is IntervalPushAbo) {
                val intervalBegin = intervalBeginLive.value
                val intervalEnd = intervalEndLive.value
                // Interval bounds are written only when both are set, with limits from config
                // defaulting to 120 and 5 minutes.
                if (intervalBegin != null && intervalEnd != null) {
                    result.setIntervalBegin(intervalBegin,
                            AppMainConfig.getInstance().getInt("PUSH_MAX_INTERVALL_MINUTES", 120),
                            AppMainConfig.getInstance().getInt("PUSH_MIN_INTERVALL_MINUTES", 5)
                    )
                    result.setIntervalEnd(intervalEnd,
                            AppMainConfig.getInstance().getInt("PUSH_MAX_INTERVALL_MINUTES", 120),
                            AppMainConfig.getInstance().getInt("PUSH_MIN_INTERVALL_MINUTES", 5)
                    )
                }
            }
        }
        return result
    }

    /**
     * Rebuilt on every change of any channel flag; for example, A on, B off and C on give "A, C".
     */
    inner class SelectedChannelNames : MediatorLiveData<String>() {
        init {
            channelSubscriptions.values.forEach { addSource(it) { setValue(buildString {
                for ((k, v) in channelSubscriptions.entries) {
                    if (v.value == true) {
                        if (length > 0) {
                            append(", ")
                        }
                        append(k.name)
                    }
                }
            }) } }
        }
    }

    fun setLeadTimeValue(minutes: Int) {
        leadTime.value = minutes
    }

    fun setDelayValue(minutes: Int) {
        initialDelay.value = minutes
    }

    /**
     * Subscribes the edited abo at the subscription server (a new one, or changes the one the server
     * holds) and stores it in the push database under the server's id; [onDone] gets null when both
     * are done, else the error.
     */
    fun save(onDone: (Exception?) -> Unit) {
        // Without an abo, onDone gets the error at once and nothing is launched.
        val result = applyToAbo() ?: return onDone(IllegalStateException("no abo"))
        runAtServer(onDone) {
            AboRepository.save(getApplication(), result, !isCreating)
            // Runs on the IO thread, hence postValue; it is reached only when the save did not
            // throw, so a retry after a failure creates again.
            isCreating = false
            editedAbo.postValue(result)
        }
    }

    /** Drops the edited abo at the subscription server and from the push database; [onDone] as for save. */
    fun delete(onDone: (Exception?) -> Unit) {
        val current = abo.value ?: return onDone(IllegalStateException("no abo"))
        runAtServer(onDone) {
            AboRepository.unsubscribe(getApplication(), current.id)
            // Runs only after unsubscribing succeeded; if the server call throws, the stored abo
            // is kept.
            PushStore.getInstance().repository.deleteAbo(current.id)
        }
    }

    /**
     * Runs block on Dispatchers.IO and calls onDone back on the viewModelScope's main dispatcher:
     * null on success, or the exception if ExceptionHandling deems it recoverable; any other
     * exception is rethrown without calling onDone.
     */
    private fun runAtServer(onDone: (Exception?) -> Unit, block: suspend () -> Unit) {
        viewModelScope.launch {
            val error = try {
                withContext(Dispatchers.IO) { block() }
                null
            } catch (e: Exception) {
                if (!ExceptionHandling.isRecoverable(e)) throw e
                e
            }
            onDone(error)
        }
    }

    suspend fun pauseAboToday(pause: Boolean): PushPauseResult {
        // Asking for the state the abo already has succeeds with no request; a missing abo, a
        // missing id or a null doPause result all end in the failure below.
        if (abo.value?.isPaused() == pause) {
            return PushPauseResult.PushPauseSuccess
        }
        abo.value?.let { _abo ->
            _abo.id?.let { _id ->
                AboPauseRequest(getApplication()).doPause(_id, pause, true)?.let { return it }
            }
        }
        return PushPauseResult.PushPauseFailure(Text.FromString("no abo"))
    }

    private class PausedMapper : Function<MonitorSubscription?, Boolean?> {
        override fun apply(abo: MonitorSubscription?): Boolean? {
            return (abo as? IntervalPushAbo)?.isPaused()
        }
    }

    /** Shows the stored abo [id] (the commuter alarm's overview); nothing when none is stored under it. */
    fun loadAbo(id: String) {
        // Lookup runs on IO and showAbo on Main, with isNew false since the abo is already stored.
        viewModelScope.launch(Dispatchers.IO) {
            de.talnolor.data.push.PushDatabase.getInstance(getApplication()).dao().findAboById(id)?.let {
                withContext(Dispatchers.Main) { showAbo(it, false) }
            }
        }
    }

    fun showAbo(abo: MonitorSubscription, isNew: Boolean) {
        // Values are posted, so LiveData read right after this call still shows the previous abo
        // until the main thread applies them.
        editedAbo.postValue(abo.createCopy())
        requestParams = (abo as? ParamsAbo)?.reqParams

        (abo as? IntervalPushAbo)?.let {
            intervalBeginLive.postValue(it.getIntervalBegin())
            intervalEndLive.postValue(it.getIntervalEnd())
        }

        isCreating = isNew
        val abotoday = abo.selectedWeekdays
        val counts = (abo as? OperationCalendar)?.getCountAtWeekdays()
        for (i in 0 until 7) {
            weekdayCounts[i].postValue(counts?.get(i))
            weekdaySelection[i].postValue(abotoday[i])
        }
        // Marks every channel whose id appears in the abo as subscribed; nothing is set to false
        // here.
        abo.subscribedChannelIds.forEach { stopId ->
            for ((k, v) in channelSubscriptions.entries.filter { it.key.id == stopId }) {
                v.postValue(true)
            }
        }

        //Flags zum Filtern
        monitorFlagGroups.clear()
        // Replaced synchronously, unlike the posted values, so applyToAbo sees the new groups at
        // once.
        monitorFlagGroups.addAll(MonitorFlagsHelper.flagGroupsFor(getApplication(), abo))
        // Upper-cased with Locale.ROOT so the flags do not depend on the device language.
        activeFlags.postValue(
                abo.monitorFlags?.map { it.uppercase(Locale.ROOT) } ?: emptyList()
        )

        leadTime.postValue(abo.notifyLeadTime)
        initialDelay.postValue(abo.notifyInitialDelay)
        noSound.postValue(abo.noSound)
    }
}
