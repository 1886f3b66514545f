package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.common.R
import de.talnolor.data.Journey
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails
import de.talnolor.utils.AppUtils
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The journey that the details screen shows (JourneyDetailsFragment), with its stops from the
 * server's JourneyDetails. [journeyData] carries the journey of [journeyLiveData] once its stops are
 * loaded, or null when loading them failed; [eventData] says "refresh" while they are loaded again; [stateData] holds the
 * error of the last load (null when it succeeded).
 */
class JourneyDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /** The journey asked for (JourneyDetailsScreen sets it), with or without its stops. */
    val journeyLiveData = MutableLiveData<Journey?>()
    val journeyData = MediatorLiveData<Journey?>().apply {
        addSource(journeyLiveData) { if (it == null || it.hasStopSequenceLoaded()) value = it }
    }
    val eventData = MutableLiveData<Event<String>>()
    val stateData = MutableLiveData<LoadError?>()
    /** The journey once its stops are loaded (JourneyDetailsScreen shows it). */
    val journeyUpdates: LiveData<Journey?> get() = journeyData
    /** True while the stops are loaded. */
    val loadingState = MutableLiveData(false)
    /** Whether the journey's direction is shown: false after a failed load. */
    val errorMessages: LiveData<Boolean> = stateData.map { it == null }

    /**
     * Loads the stops of the journey asked for from the server: a journey of a server answer, or one
     * read back from a screen's arguments (a JourneyWrapper, known by its handle's jid).
     */
    fun getStopSequence() {
        val journey = journeyLiveData.value ?: return
        val jid = (journey as? TalnolorJourney)?.journey?.jid ?: journey.handle?.data ?: return
        val date = (journey as? TalnolorJourney)?.journey?.date
        viewModelScope.launch {
            loadingState.value = true
            try {
                val details = withContext(Dispatchers.IO) { load(jid, date) }
                val loaded = TalnolorJourney(details.common!!, details.journey)
                loaded.onResult(JourneyDetailsModel(details))
                stateData.value = null
                journeyLiveData.value = loaded
            } catch (e: Exception) {
                stateData.value = e.toRequestError()
                journeyData.value = null
            } finally {
                loadingState.value = false
            }
        }
    }

    /** Loads the journey's stops again. */
    fun refreshJourneyDetails() {
        eventData.value = Event("refresh")
        getStopSequence()
    }

    private suspend fun load(jid: String, date: String?): HCIServiceResult_JourneyDetails {
        val context = getApplication<Application>()
        val request = HCIServiceRequest_JourneyDetails()
        request.jid = jid
        request.date = date
        val builder = HciRequestBuilder(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(),
            HciClientInfo.configuration(),
            HciClientInfo.client(context)
        )
        val result = HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.JOURNEY_DETAILS))
        val frame = result.svcResL.firstOrNull()
            ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
        }
        return frame.res as HCIServiceResult_JourneyDetails
    }
}
