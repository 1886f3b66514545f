package app.talnolor

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.viewmodel.BundledAndroidViewModel

/**
 * The kids planner's state, kept in the view model store of the scope "kids" (the dial
 * DialRequestFragment and the trip list KidsAppOverviewScreen share it): the dial's destinations,
 * and the request from the dial's start to the destination chosen on it, leaving now.
 */
class KidsAppNavigateViewModel(application: Application, bundle: Bundle) : BundledAndroidViewModel(application, bundle) {

    /** The dial's destinations: the take-me-there (quick access) locations. */
    val items: LiveData<List<HistoryItem<SmartLocation>>> = History.getQuickAccessLocationHistory().liveItems

    /** Messages of the kids search for the dial to show, each once. */
    val events = MutableLiveData<Event<CharSequence>>()

    /** Told once each time the overview's button is pressed. */
    val event = MutableLiveData<Event<Unit>>()

    val requestState = RequestState()

    /** The request the dial has set up last. */
    val requestParams: LiveData<ConnectionRequestParams>
        get() = requestState.requestParams

    val requestStore = RequestStore()

    /** A request from start to target that leaves now. */
    fun setRequestLocations(start: Location, target: Location) {
        // The kids scope's trip options (KidsConnectionOptions) go with each request.
        requestState.requestParams.value = ConnectionRequestParams(RequestHolders.kids.copyValue()).apply {
            this.start = start
            this.target = target
            requestTime = CalendarDate()
            isDeparture = true
        }
    }

    class RequestState {
        val requestParams = MutableLiveData<ConnectionRequestParams>()
    }

    /** A request that is sent goes into the request history, as the planner's requests do. */
    class RequestStore {
        fun save(params: ConnectionRequestParams) {
            History.add(params)
        }
    }
}
