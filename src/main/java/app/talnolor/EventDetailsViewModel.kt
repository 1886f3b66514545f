package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.common.R
import de.talnolor.data.request.events.EventGroupConfiguration
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_EventSearch
import de.talnolor.hci.model.HCIServiceResult_EventSearch
import de.talnolor.utils.AppUtils
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event

/**
 * Activity-scoped state of the events screens: the day shown, its events from the server's
 * EventSearch (narrowed to the selected event group) and the event whose details are open.
 */
class EventDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /** The event the details screen shows; set before it is opened. */
    lateinit var event: LocationEvent

    val date = MutableLiveData<CalendarDate>()

    val runner = ControlledRunner<Unit>()

    private var eventList: LocationEventList? = null

    private val eventsData = MutableLiveData<List<LocationEvent>>()

    /** The events of the day, of the selected group only when one is selected, in time order. */
    val events: LiveData<List<LocationEvent>> = eventsData

    private val loading = MutableLiveData(false)

    /** Whether the day's events are being loaded (the list's progress). */
    val categoriesLive: LiveData<Boolean> = loading

    private val reset = MutableLiveData<Event<Unit>>()

    /** Fires when the events of another day are requested: the events shown so far are gone. */
    val resetEvents: LiveData<Event<Unit>> = reset

    /** The day's events with their locations, narrowed to the selected group; the overview map's markers. */
    val categoryGroup = MutableLiveData<LocationEventList?>()

    val markerOverlay: LiveData<LocationEventList?> = categoryGroup

    /** The event groups of the server's configuration (their names and icons). */
    val groupsLive: LiveData<EventGroupConfiguration?>
        get() = ConfigStore.eventGroupLiveData

    /** The event group to show; null or empty shows all. */
    var selectedGroupId: String? = null
        set(value) {
            field = value
            publish()
        }

    /** Loads the events of [date]'s day; a failed request leaves no events. */
    suspend fun loadForDate(date: CalendarDate) {
        val context = getApplication<Application>()
        reset.postValue(Event(Unit))
        loading.postValue(true)
        val request = HCIServiceRequest_EventSearch()
        request.date = HciUtils.toHciDate(date)
        val builder = HciRequestBuilder(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(),
            HciClientInfo.configuration(),
            HciClientInfo.client(context)
        )
        eventList = try {
            val frame = HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.EVENT_SEARCH)).svcResL.firstOrNull()
            val result = frame?.res as? HCIServiceResult_EventSearch
            if (frame?.err == HCIServiceError.OK && result != null) LocationEventList(result) else null
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        eventList?.addRecent(selectedGroupId)
        categoryGroup.postValue(eventList)
        loading.postValue(false)
        publish()
    }

    private fun publish() {
        val list = eventList
        if (list == null) {
            eventsData.postValue(emptyList())
            return
        }
        list.addRecent(selectedGroupId)
        eventsData.postValue(list.favorites)
    }
}
