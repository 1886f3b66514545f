/*
 * Dialog fragment that checks a location by searching around it and returns the chosen or only
 * match as a fragment result. show packs the inputs into arguments, onAttach unpacks them and
 * prepares the list adapter, onResume starts the search through startSearch, and SearchCallback
 * either fills the list or finishes at once. finishWithResult sends the outcome to the requester
 * stored in the arguments.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.getLocation
import de.talnolor.utils.getLocationList
import de.talnolor.utils.putLocation

open class LocationVerifyFragment : TalnolorDialogFragment() {

    lateinit var listView: ListView
    var adapter: LocationListAdapter? = null
    /**
     * 1 means no search has run, 2 a search is running, and 3 that results, an error or a cancel
     * arrived; onAttach goes straight to 3 when a result list is passed in, so onResume starts no
     * search.
     */
    var state: Int = 1
    var search: LocationRequestTask? = null
    var emptyView: ViewGroup? = null
    var locations: List<Location>? = null
    var resultRequest: LocationSearchCallback? = null
    var location: Location? = null
    var locatingType: Int = 0
    var poiCategories: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val args = arguments
        if (args != null) {
            val lookup = args.getSerializable("LocationSearch.LocationResult")
            if (lookup is LocationSearchCallback) {
                resultRequest = lookup
            }
            // Missing keys fall back to locating type 0 and empty category text.
            locatingType = args.getInt("LocationVerify.LocatingType", 0)
            poiCategories = args.getString("LocationVerify.PoiCategories", "")
            val loc = getLocation(args, "LocationVerify.Location")
            location = loc
            if (loc != null) {
                // The accuracy travels as a separate int: 25 stays 25, while a missing key or a
                // negative value gives -1. The location is rebuilt with every other field copied,
                // so only the accuracy changes.
                val accInt = args.getInt("LocationVerify.Location.Accuracy", -1)
                val newLoc = Location(
                    loc.name, loc.type, loc.geoPoint, loc.altitude, loc.stationNumber, loc.provider,
                    loc.distance, loc.remoteId, loc.isToRefine, loc.icon, loc.iconResource,
                    loc.productMask, loc.wasCurrentPosition,
                    if (accInt >= 0) accInt else -1,
                    loc.infotexts, loc.interAppUrl, loc.websiteURL, loc.dataGrids, loc.extraData,
                    loc.mainMast, loc.isMapSelectable, loc.tariff, loc.extCont, loc.description,
                    loc.contentStyle, loc.mapDisplayMode, loc.mapMarkerContentStyleTemplateId,
                    loc.isFavorable, loc.isUpToDate, loc.products, loc.childLocations, loc.floorInfo
                )
                location = newLoc
            }
            val list = getLocationList(args, "LocationVerify.resultList")
            if (list != null) {
                // Writing locations and reading adapter share the fragment's lock with startSearch
                // and the search callback.
                synchronized(this) {
                    locations = list
                    val adapterRef = adapter
                    if (adapterRef != null) {
                        AppUtils.runOnUiThread(LocationListUpdate(adapterRef, list))
                    }
                }
                state = 3
            }
        }
        // A new adapter is made on each attach and filled on the UI thread with whatever list is
        // known, which can be null.
        val newAdapter = LocationListAdapter(this.context)
        adapter = newAdapter
        AppUtils.runOnUiThread(LocationListUpdate(newAdapter, locations))

        hasDefaultActions = true
        addBackAction(ForwardingCallback2(this, 26))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.haf_screen_verifylist, container, false)
        emptyView = view.findViewById(android.R.id.empty)
        listView = view.findViewById(de.talnolor.spf.R.id.list_locations)
        listView.adapter = adapter
        val empty = emptyView
        if (empty != null) {
            listView.setEmptyView(empty)
        }
        // Item clicks go to a listener that holds this fragment.
        val lv: AdapterView<*>? = listView
        lv?.setOnItemClickListener(NearbyStationClickListener(this))
        return view
    }

    override fun onResume() {
        super.onResume()
        synchronized(this) {
            if (state == 1) {
                startSearch()
            }
        }
        Webbug.trackScreen(requireActivity(), "locationsearch-stationsnearby")
    }

    /**
     * Sends the outcome under the requester's key; with no stored request nothing is sent. The
     * location is added only when it is non-null, so a cancel can carry just the flag.
     */
    fun finishWithResult(loc: Location?, cancelled: Boolean) {
        val request = resultRequest
        if (request != null) {
            val bundle = Bundle()
            bundle.putSerializable("LocationSearch.ResultId", request.resultId)
            bundle.putBoolean("LocationSearch.Canceled", cancelled)
            if (loc != null) {
                putLocation(bundle, "LocationSearch.ResultLocation", loc)
            }
            FragmentResultManager.dispatchResult(request.requestKey, bundle)
        }
    }

    fun startSearch() {
        synchronized(this) {
            // A search that is already running is not started a second time.
            if (state == 2) {
                return
            }
            state = 2
            val req = LocationSearchParams()
            req.location = location
            req.locatingType = locatingType
            val cats = poiCategories
            if (cats != null) {
                // Categories are separated by a literal pipe, so "bus|tram" becomes ["bus",
                // "tram"]; the backslash stops | from acting as a regex alternation.
                req.addCategories("\\|".toPattern().split(cats).asList())
            }
            // A configured distance applies only for locating type 4; the default -1 leaves
            // maxDistance unset.
            val maxDist = AppConfig.AppSettings.getInt("LOCATION_SEARCH_POI_NEARBY_DISTANCE", -1)
            if (locatingType == 4 && maxDist >= 0) {
                req.maxDistance = maxDist
            }
            val task = LocationRequestTask(requireContext(), req)
            search = task
            task.setListener(SearchCallback())
            task.start()
        }
    }

    inner class SearchCallback : SearchResultListener {
        override fun onError(g: LoadError) {
            // An error ends the search and shows a formatted message on the UI thread.
            state = 3
            val msg = ErrorMessageFormatter.formatErrorForOutput(context, g)
            AppUtils.runOnUiThread(TaskRunnable(19, this@LocationVerifyFragment, msg))
        }

        override fun onLocationsFound(list: List<Location>?) {
            val fragment = this@LocationVerifyFragment
            fragment.state = 3
            // A single match with locating type 0 counts as the answer: the dialog is popped and
            // the result sent without showing the list.
            if (list != null && list.size == 1 && fragment.locatingType == 0) {
                var loc = list[0]
                val current = fragment.location
                if (current != null && current.type == 101) {
                    // keep the name and type of the searched location, take the rest from the result
                    val newLoc = Location(
                        current.name, 101, loc.geoPoint, loc.altitude, loc.stationNumber,
                        loc.provider, loc.distance, loc.remoteId, loc.isToRefine, loc.icon,
                        loc.iconResource, loc.productMask, loc.wasCurrentPosition,
                        loc.accuracyInMeters, loc.infotexts, loc.interAppUrl, loc.websiteURL,
                        loc.dataGrids, loc.extraData, loc.mainMast, loc.isMapSelectable, loc.tariff,
                        loc.extCont, loc.description, loc.contentStyle, loc.mapDisplayMode,
                        loc.mapMarkerContentStyleTemplateId, loc.isFavorable, loc.isUpToDate,
                        loc.products, loc.childLocations, loc.floorInfo
                    )
                    loc = newLoc
                }
                FragmentUtils.managers(fragment).popBackStack()
                fragment.finishWithResult(loc, false)
                return
            }
            // Any other non-empty list replaces the shown one; a null or empty result shows the
            // no-nearby-locations message.
            if (list != null && list.size > 0) {
                synchronized(fragment) {
                    fragment.locations = list
                    val adapterRef = fragment.adapter
                    if (adapterRef != null) {
                        AppUtils.runOnUiThread(LocationListUpdate(adapterRef, list))
                    }
                }
            } else {
                val msg = fragment.getString(de.talnolor.spf.R.string.haf_no_locations_nearby)
                AppUtils.runOnUiThread(TaskRunnable(19, fragment, msg))
            }
        }

        override fun onCancel() {
            // A cancel only ends the search, so onResume will not restart it and no result is
            // sent.
            state = 3
        }

        override fun onFinished() {
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Writes arguments under the keys that onAttach reads; the accuracy key is left out when
         * the location has none, and onAttach turns that into -1.
         */
        @JvmStatic
        fun show(navigation: ViewNavigation, location: Location, resultRequest: LocationSearchCallback, locatingType: Int) {
            val fragment = LocationVerifyFragment()
            val args = Bundle()
            args.putSerializable("LocationSearch.LocationResult", resultRequest)
            putLocation(args, "LocationVerify.Location", location)
            args.putInt("LocationVerify.LocatingType", locatingType)
            val accuracy = location.accuracyInMeters
            if (accuracy != null) {
                args.putInt("LocationVerify.Location.Accuracy", accuracy)
            }
            fragment.setArguments(args)
            navigation.showFragment(fragment, null, 7)
        }
    }

}
