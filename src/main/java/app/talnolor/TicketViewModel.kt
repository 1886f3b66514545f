package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.utils.Text
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The web tickets of [TicketListScreen]: the tickets kept in [TicketStorage], loaded through the
 * ticket fetchers of the app ([TicketFetchers.fetchers]) when they are refreshed.
 */
class TicketViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableTickets = MutableLiveData<List<Ticket>>(emptyList())
    val tickets: LiveData<List<Ticket>> = mutableTickets

    val footerText: LiveData<Text?> = MutableLiveData(null)

    private val mutableLoading = MutableLiveData(false)
    val showLoadingIndicator: LiveData<Boolean> = mutableLoading

    private val mutableEvent = MutableLiveData<Event<TalnolorDialogFragment>>()
    val event: LiveData<Event<TalnolorDialogFragment>> = mutableEvent

    /** With the entitlements kept remotely the list shows the server's tickets and offers no deleting. */
    val isReadOnly: Boolean = AppConfig.instance.getBoolean("USE_REMOTE_ENTITLEMENT_STORAGE", false)

    /** Pulling refreshes the tickets through the fetchers, so it is offered only when there are any. */
    val showPullToRefresh: Boolean
        get() = TicketFetchers.fetchers.isNotEmpty()

    /** Keeps the stored order instead of sorting by validity. */
    var keepOriginalOrder: Boolean = false

    private val storageListener = TicketStorage.Callback {
        viewModelScope.launch { mutableTickets.value = readTickets() }
    }

    init {
        TicketStorage.getInstance().listeners.add(storageListener)
    }

    override fun onCleared() {
        TicketStorage.getInstance().listeners.remove(storageListener)
    }

    /** Opens the web page at [url] that loads the user's tickets into the storage. */
    fun loadTickets(url: String) {
        val resolved = UrlResolver.resolveUrl(getApplication<Application>(), url)
        mutableEvent.setEvent(TicketWebScreen.newInstance(resolved, "", "", null, null, false))
    }

    /**
     * Shows the stored tickets, then synchronizes the entitlements (the tickets not loaded yet are loaded
     * again through their fetchers; a loaded ticket, such as one that its page set, stays as it is) and
     * shows them again.
     */
    suspend fun refreshTickets() {
        mutableLoading.value = true
        try {
            mutableTickets.value = readTickets()
            EntitlementSyncService(getApplication()).sync()
            mutableTickets.value = readTickets()
        } finally {
            mutableLoading.value = false
        }
    }

    /** Deletes [ticket] from the storage; the storage's listeners update the list. */
    fun removeTicket(ticket: Ticket) {
        viewModelScope.launch(Dispatchers.IO) { TicketStorage.getInstance().removeTicketById(ticket.id) }
    }

    private suspend fun readTickets(): List<Ticket> =
        withContext(Dispatchers.IO) { TicketOverviewUpdateLambda(this@TicketViewModel).updateTickets() }
}
