package app.talnolor

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Location
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The location of the location info screen (LocationInfoFragment): the location of the request in
 * its arguments (ARG_REQUEST_PARAMS, as the station table that hosts it gives), completed with its
 * details (products, messages) from the server's LocDetails.
 */
class LocationInfoViewModel(application: Application, bundle: Bundle) : BundledAndroidViewModel(application, bundle) {

    /** The location as the arguments name it. */
    val requestLocation: Location? =
        (RequestParams.parseRequestParams(StationBoardQuery::class.java, bundle.getString("ARG_REQUEST_PARAMS")) as StationBoardQuery?)?.startLocation

    private val locationLive = MutableLiveData<LocationViewModel>()

    /** The location shown, first as requested, then with its details once loaded. */
    val productOrder: LiveData<LocationViewModel> = locationLive

    /** Whether the location's products are listed condensed; nothing in the tree sets it. */
    val productState: LiveData<Boolean> = MutableLiveData(false)

    private var loaded = false

    /**
     * Shows the requested location and loads its details once; a failed request leaves the
     * location as requested.
     */
    suspend fun load() {
        val location = requestLocation ?: return
        if (loaded) return
        loaded = true
        locationLive.value = LocationHeadViewModel(getApplication(), location)
        val detailed = updateWithLocDetails(getApplication(), location, null, false).getOrNull() ?: return
        locationLive.value = LocationHeadViewModel(getApplication(), detailed)
    }

    companion object {
        /** The view model in the scope of the screen's arguments (the station table's, when it hosts the screen). */
        @JvmStatic
        fun get(activity: FragmentActivity, owner: Fragment): LocationInfoViewModel =
            StationTableViewModel.StationTableViewModelFactory.obtainViewModel(activity, owner, LocationInfoViewModel::class.java)
    }
}

/** The loading of the location info screen, run in its view model's scope. */
fun LocationInfoLoadJob(viewModel: LocationInfoViewModel): suspend CoroutineScope.() -> Unit = { viewModel.load() }
