package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * State shared by the push center's screens (scoped to their activity): whether the history lists
 * the push messages only, and the refresh they ask for.
 */
class PushSharedViewModel(application: Application) : AndroidViewModel(application) {

    private val onlyMessages = MutableLiveData(false)

    val showOnlyMessages: LiveData<Boolean> = onlyMessages

    fun setShowOnlyMessages(only: Boolean) {
        onlyMessages.value = only
    }

    private val refreshes = MutableLiveData<Unit>()

    /** A refresh asked for by one of the push centre's screens (the subscription list reloads). */
    val refreshEvents: LiveData<Unit> = refreshes

    /** Loads the news channels again; the push messages arrive by push. */
    fun refresh() {
        RssChannelRepository.instance.update(getApplication(), null)
        refreshes.value = Unit
    }
}
