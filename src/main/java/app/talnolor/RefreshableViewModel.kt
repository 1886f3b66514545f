package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A view model whose content is loaded again on demand ([update]), with a loading flag for the
 * screen's progress indicator.
 */
abstract class RefreshableViewModel(application: Application) : AndroidViewModel(application) {

    private val loadingData = MutableLiveData(false)

    /** True while the content is being loaded. */
    val loading: LiveData<Boolean>
        get() = loadingData

    /** Loads the content again. */
    abstract suspend fun update()

    /** Sets the loading flag; may be called from any thread. */
    fun setLoading(loading: Boolean) {
        loadingData.postValue(loading)
    }
}
