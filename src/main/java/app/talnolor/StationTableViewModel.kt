/*
 * Backs the station table screens by reading mode flags, the request and the offline setting from
 * the argument bundle, falling back to shared preferences for the countdown and grouped modes. The
 * selected tab decides which posted StationTableFacade's results feed the product bitmask, the
 * results flag and the header helper, so results appear only after a facade and a tab are posted.
 * The factory keys the instance by a scope name saved in the fragment arguments.
 */
package app.talnolor

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import de.talnolor.app.MainConfig
import de.talnolor.utils.StringUtils
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.entries
import de.talnolor.utils.SimpleCurrentPositionResolver
import de.talnolor.utils.StationTableOptionDescriptionProvider
import de.talnolor.utils.livedata.SharedPreferenceLiveData
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import kotlinx.coroutines.launch

class StationTableViewModel(application: Application, bundle: Bundle) : BundledAndroidViewModel(application, bundle) {
    companion object {
        /**
         * Read once from MainConfig; only the value BAR turns on hasResultsLive, and null or any
         * other value leaves it constantly false.
         */
        val filterTypeKey = MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null)
        /**
         * Only FIXED changes behaviour, pinning productCountLive to Int.MAX_VALUE instead of
         * deriving it from the results.
         */
        val filterDataKey: String = MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_DATA", "")!!
    }

    val flagState = MutableLiveData(false)

    // countdown mode
    val countdownEnabled: MutableLiveData<Boolean> = if (bundle.containsKey("ARG_COUNTDOWN_ENABLED")) {
        val enabled = bundle.getBoolean("ARG_COUNTDOWN_ENABLED", false)
        MutableLiveData(enabled)
    }
    else SharedPreferenceLiveData.getBooleanLiveData(application.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE), "countdownMode", MainConfig.instance.getBoolean("COUNTDOWN_ON_BY_DEFAULT", false))

    // group mode
    val groupedEnabled: MutableLiveData<Boolean> = if (bundle.containsKey("ARG_GROUPED_ENABLED")) {
        val enabled = bundle.getBoolean("ARG_GROUPED_ENABLED", false)
        MutableLiveData(enabled)
    }
    else SharedPreferenceLiveData.getBooleanLiveData(application.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE), "groupMode", MainConfig.instance.getBoolean("GROUPED_DEPARTURES_BY_DEFAULT", false))

    // the request settings
    val offlineOnly = bundle.getBoolean("ARG_OFFLINE_ONLY_REQUEST", false)
    /**
     * A parse result that is not StationBoardQuery throws ClassCastException while the view
     * model is being constructed.
     */
    val requestParams = RequestParams.parseRequestParams(StationBoardQuery::class.java, bundle.getString("ARG_REQUEST_PARAMS")) as StationBoardQuery
    val requestLive = MutableLiveData<StationTableFacade>()

    // whether the board offers to search offline instead
    val offlineSearchVisible = MutableLiveData(false)

    /**
     * A board for the given request whose products feed this view model's product filter.
     */
    fun createFacade(requestParams: StationBoardQuery) = StationTableFacade(requestParams, getApplication(), viewModelScope,
        productCountLive, productClassMask, offlineSearchVisible, offlineOnly)
    val locationLive = MutableLiveData<StationTableFacade>()

    // the currently selected type
    val typeState = MutableLiveData<StationTableTab>()
    val typeSource = typeState

    /**
     * DEPARTURE tracks locationLive's facade, STATION_BOARD tracks requestLive's, and any other
     * tab yields null results, which empties the product bitmask and clears the header's message
     * list.
     */
    private val resultsDataLive = typeSource.switchMap { type ->
        when (type) {
            StationTableTab.DEPARTURE -> locationLive.switchMap {
                it.resultsData
            }
            StationTableTab.STATION_BOARD -> requestLive.switchMap {
                it.resultsData
            }
            else -> MutableLiveData(null)
        }
    }

    val journey = requestParams.journey

    /**
     * The journey's times at the board's stop, arrival then departure (each only when the stop
     * has it), for the journey's head; null without a journey.
     */
    fun getStopTimes(context: Context): String? =
        listOfNotNull(requestParams.arrivalTime, requestParams.departureTime)
            .map { StringUtils.getNiceTime(context, it) }
            .takeIf { it.isNotEmpty() }?.joinToString(" - ")

    /**
     * Requires a start location in the request; a missing one throws while the view model is
     * constructed.
     */
    var location: Location = requestParams.startLocation!!

    val locationTrigger = MutableLiveData(false)
    val locationTriggerSource = locationTrigger
    val stationTableHelper = StationTableHeaderViewModel(getApplication(), location)

    // bitmask of the product classes in the current results
    val productCountLive: LiveData<Int> = if (filterDataKey == "FIXED") MutableLiveData(Int.MAX_VALUE) else resultsDataLive.map {
        var result = 0
        it?.entries()?.forEach { entry ->
            result = result or entry.productClass
        }
        result
    }

    val productClassMask = MutableLiveData<Int>()

    val productClassSource = productClassMask

    /**
     * In BAR mode, true only when count and data are non-null, the bitmask is non-zero and there
     * is at least one result.
     */
    val hasResultsLive: LiveData<Boolean> = if (filterTypeKey == "BAR") multiMapLiveData(productCountLive, resultsDataLive) { count, data ->
        if (count != null && data != null) count > 0 && data.size() > 0 else false
    } else MutableLiveData(false)

    /**
     * Hands the point to the header helper before emitting it; a null positioning or point emits
     * null and keeps the helper's previous geoPoint.
     */
    private suspend fun LiveDataScope<GeoPoint?>.emitCurrentPosition(positioningObject: GeoPositioning?) {
        val point = positioningObject?.point
        point?.also {
            stationTableHelper.geoPoint = it
        }
        emit(point)
    }

    val flagLiveData = flagState
    val countdownLive = countdownEnabled
    val groupedLive = groupedEnabled
    val currentPositionLive = liveData<GeoPoint?> {
        // Each position reported by the callback is emitted from a coroutine launched in
        // viewModelScope.
        SimpleCurrentPositionResolver(getApplication()).getLastPosition {
            viewModelScope.launch {
                emitCurrentPosition(it)
            }
        }
    }
    /**
     * Reruns on new results or when locationTrigger is posted, rebuilding the helper's message
     * list from the StationBoardHeaderInfo mapping and clearing its header adapter in both
     * branches; every run returns the same helper.
     */
    val stationTableLive = multiMapLiveData(resultsDataLive, locationTriggerSource) { stationTable, _ ->
        if (stationTable == null) {
            stationTableHelper.headerAdapter = null
            stationTableHelper.messageList = null
        } else {
            val mappings = MessageMappingRegistry.getInstance(stationTableHelper.context)
            stationTableHelper.messageList = MessageListAdapter(stationTableHelper.context, mappings.get("StationBoardHeaderInfo"), stationTable)
            stationTableHelper.headerAdapter = null
        }

        // locations of type 99 take the stop of the first result
        if (stationTableHelper.location.type == 99 && stationTable != null && stationTable.size() > 0) {
            stationTableHelper.locationData.value = stationTable.get(0).stop.location
        }
        // Only the INFO tab hides the header; a tab that is still null shows it.
        stationTableHelper.isHeaderVisible = typeState.value != StationTableTab.INFO

        stationTableHelper
    }
    /**
     * True for any location type except 99.
     */
    val isInfoLive = stationTableLive.map {
        it.location.type != 99
    }

    /**
     * Null when the facade or its request parameters are null, and both mappings below receive
     * that null as is.
     */
    private val descriptionProvider = locationLive.map {
        it?.requestParams?.run { StationTableOptionDescriptionProvider(application, this) }
    }

    val optionDescriptionLive = descriptionProvider.map { OptionDescriptionView.getDescriptionText(it, application.resources) }
    /**
     * True when getDescriptionVisibility reports View.GONE for the current provider.
     */
    val optionDefaultLive = descriptionProvider.map { OptionDescriptionView.getDescriptionVisibility(it) == View.GONE }

    object StationTableViewModelFactory {
        @JvmStatic
        fun obtainViewModel(activity: FragmentActivity, owner: Fragment): StationTableViewModel =
            obtainViewModel(activity, owner, StationTableViewModel::class.java)

        /** A view model of [modelClass] in the same scope (the station table's screens share it). */
        @JvmStatic
        fun <T : ViewModel> obtainViewModel(activity: FragmentActivity, owner: Fragment, modelClass: Class<T>): T {
            // requireArguments throws if the fragment has none; the scope name is stored in those
            // arguments on the first call and reused on later calls.
            val arguments = owner.requireArguments()
            var prefix = arguments.getString("ScopedViewModels.scopeName")
            if (prefix == null) {
                prefix = FragmentManagers.scopeKey(owner)
                arguments.putString("ScopedViewModels.scopeName", prefix)
            }

            // ViewModelProvider returns the instance already held by that store for modelClass, so
            // the arguments passed to the factory only matter when the view model is first
            // created.
            return ViewModelProvider(
                FragmentManagers.scopedStoreOwner(activity, owner, prefix),
                BundledAndroidViewModelFactory(activity.application, arguments)
            ).get(modelClass)
        }
    }
}
