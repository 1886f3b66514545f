package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * State of a request header: the request it edits ([paramsHolder], shown through [requestParams]),
 * whether a search is running, and which of start and target is selected and highlighted.
 */
open class HeaderViewModel(context: Context) {
    val context: Context = context.applicationContext ?: context

    val paramsHolder: CopyableLiveDataHolder<ConnectionRequestParams> = RequestHolders.connection
    val requestParams: LiveData<ConnectionRequestParams> = paramsHolder.liveData

    val busy = MutableLiveData(false)
    val startSelected = MutableLiveData(true)
    val startHighlighted = MutableLiveData(true)
    val targetSelected = MutableLiveData(false)
    val targetHighlighted = MutableLiveData(false)
}
