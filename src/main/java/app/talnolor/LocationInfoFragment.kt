/*
 * Shows details of a location with a preview map, network maps, products, header messages and
 * tariffs, plus buttons that put the location into a trip search as start or target. The layout is
 * inflated only once and kept in rootView; later onCreateView calls detach it from its old parent
 * and return it. All wiring, view model observers and the LocationInfoLoadJob launch therefore
 * happen once per inflation. The preview MapScreen is a child fragment, reused if already present.
 * Its MapViewModel is switched to preview mode and pointed at location on every view creation.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationAction
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.bindEnabled
import de.talnolor.utils.livedata.bindVisibility
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.putLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screen showing information about a location: a preview map, network maps, products, messages and tariffs,
 * and buttons to use the location as start or target of a connection search.
 */
open class LocationInfoFragment : BaseLocationFragment() {
    /**
     * Cached inflated layout; null until the first onCreateView, then reused for every later view.
     */
    var rootView: ViewGroup? = null
    var mapViewModel: MapViewModel? = null

    var tariffViewModel: TariffOverviewModel? = null
    var productAdapter: ProductAdapter? = null
    var productsContainer: View? = null
    var headerMessageList: CustomListView? = null
    var headerAdapter: MessageListAdapter<*>? = null

    var mapsListView: CustomListView? = null
    var mapsAdapter: NetworkListAdapter? = null
    var locationInfoViewModel: LocationInfoViewModel? = null
    /**
     * Location shown; while null, the start and target buttons and openLocationAction do nothing
     * and onResume reports the type location.
     */
    var location: Location? = null

    /**
     * Drops the pending map location request if it targets this same location, so it is not
     * applied again, then shows this location on the model. Two nulls also count as a match.
     */
    fun setMapLocation(model: MapViewModel) {
        val location = this.location
        val holder = model.pendingLocation
        val request = holder.value
        if (request?.location == location) {
            holder.postValue(null as MapLocationRequest?)
        }
        model.showLocation(this.location, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        showsDialog = true
        // The maps adapter survives reattachment and starts with an empty list, while the view
        // model is looked up on every attach.
        if (mapsAdapter == null) {
            mapsAdapter = NetworkListAdapter(this.context, ArrayList<NetworkMap>())
        }
        locationInfoViewModel = LocationInfoViewModel.get(requireActivity(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A reused layout is removed from its old parent first, since a view can have only one
        // parent and adding it again would throw.
        val layout = rootView
        if (layout == null) {
            this.rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_info, container, false) as ViewGroup
            val view1 = rootView!!

            ViewUtils.setText(view1.findViewById<View?>(R.id.text_note) as TextView?, StringUtils.getNoteText(requireContext()))
            val buttonAsStart = view1.findViewById<View?>(R.id.button_location_as_start) as Button?
            if (buttonAsStart != null && !MainConfig.instance.isDetailsRemindersEnabled()) {
                buttonAsStart.setOnClickListener(StartTargetClickListener(true))
            } else {
                ViewUtils.setVisible(buttonAsStart, false)
            }
            val buttonAsTarget = view1.findViewById<View?>(R.id.button_location_as_target) as Button?
            if (buttonAsTarget != null && !MainConfig.instance.isDetailsRemindersEnabled()) {
                buttonAsTarget.setOnClickListener(StartTargetClickListener(false))
            } else {
                ViewUtils.setVisible(buttonAsTarget, false)
            }
            mapsListView = view1.findViewById<View?>(R.id.list_location_maps) as CustomListView?
            if (mapsListView != null && mapsAdapter != null) {
                mapsListView!!.setAdapter(mapsAdapter)
                mapsListView!!.setOnItemClickListener(MapItemClickListener())
            }
            headerMessageList = view1.findViewById<View?>(R.id.rt_location_info_header_message_list) as CustomListView?
            val tmpHeaderAdapter = MessageListAdapter(context, MessageMappingRegistry.getInstance(context).get("StationBoardInfoHeader"), null as Location?)
            headerAdapter = tmpHeaderAdapter
            if (headerMessageList != null) {
                headerMessageList!!.setAdapter(tmpHeaderAdapter)
                headerMessageList!!.setOnItemClickListener(ExpandedMessageDialogListener(context))
            }
            productsContainer = view1.findViewById(R.id.list_location_products_container)
            val productsList = view1.findViewById<View?>(R.id.list_location_products) as CustomListView?
            productAdapter = ProductAdapter(context, ProductSelectionListener())
            // The product state and order observers are bound to the fragment lifecycle, so they
            // keep serving the reused layout.
            locationInfoViewModel!!.productState.observe(this, ProductStateObserver(this))
            locationInfoViewModel!!.productOrder.observe(this, ProductOrderObserver(this))
            if (productsList != null) {
                productsList.itemClicksDisabled = true
                productsList.setAdapter(productAdapter)
            }
            // A new TariffOverviewModel is created per inflation, built from the application.
            tariffViewModel = TariffOverviewModel(requireActivity().application)
            val owner = this
            val tariffView = view1.findViewById<View?>(R.id.list_overview_tariff) as RecyclerView?
            if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
                // In SIMPLE tariff layout mode the tariff list gets a transparent background.
                tariffView!!.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.haf_transparent))
            }
            // tariffListVisible drives the tariff list, the show-tariffs button and the non-sticky
            // external content button together.
            bindVisibility(tariffView, tariffViewModel!!.tariffListVisible)

            if (tariffView != null) {
                // tariffs has two observers: this one fills the list, and a second one further
                // down updates the tariff button.
                tariffViewModel!!.tariffs.observe(owner, TariffListObserver(this, tariffView))
            }
            val showTariffsButton = view1.findViewById<View?>(R.id.button_show_tariff_list) as Button?
            bindVisibility(showTariffsButton, tariffViewModel!!.tariffListVisible)
            if (showTariffsButton != null) {
                showTariffsButton.setOnClickListener(TariffListClickListener())
            }
            val buttonExternalContentSticky = view1.findViewById<View?>(R.id.button_external_content_sticky) as Button?
            val buttonExternalContent = view1.findViewById<View?>(R.id.button_external_content) as Button?
            val buttonExternalContentStickyContainer = view1.findViewById<View?>(R.id.button_external_content_sticky_container)
            // The sticky external content container has its own visibility flag, independent of
            // the tariff list.
            bindVisibility(buttonExternalContentStickyContainer, tariffViewModel!!.stickyExternalContentVisible)
            bindVisibility(buttonExternalContent, tariffViewModel!!.tariffListVisible)
            bindEnabled(buttonExternalContent, tariffViewModel!!.externalContentEnabled)
            bindEnabled(buttonExternalContentSticky, tariffViewModel!!.stickyExternalContentEnabled)
            if (buttonExternalContent != null) {
                tariffViewModel!!.externalContent.observe(owner, LocationExternalContentObserver(this, buttonExternalContent, false))
            }
            if (buttonExternalContentStickyContainer != null) {
                // The sticky observer only needs the container to exist; the sticky button itself
                // may be null here.
                tariffViewModel!!.stickyExternalContent.observe(owner, LocationExternalContentObserver(this, buttonExternalContentSticky, true))
            }

            val buttonTariffs = view1.findViewById<View?>(R.id.button_location_tariffs) as Button?
            bindVisibility(buttonTariffs, tariffViewModel!!.tariffButtonVisible)

            if (buttonTariffs != null) {
                tariffViewModel!!.tariffs.observe(owner, TariffButtonObserver(this, buttonTariffs))
            }
            val viewModel = locationInfoViewModel!!
            // Main.immediate starts the load job without a dispatch when already on the main
            // thread, and the view model scope keeps it running across view recreation.
            viewModel.viewModelScope.launch(Dispatchers.Main.immediate, block = LocationInfoLoadJob(viewModel))
        } else if (layout.getParent() != null) {
            (layout.getParent() as ViewGroup).removeView(layout)
        }

        val internalFragmentManager = getChildFragmentManager()
        var mapScreen = internalFragmentManager.findFragmentById(R.id.fragment_map)
        // An existing child map screen survives view recreation and is reused. Otherwise a preview
        // screen is added, and executePendingTransactions attaches it now, so forScreen below gets
        // an added fragment.
        if (mapScreen !is MapScreen) {
            mapScreen = MapScreen.newInstance("preview")
            internalFragmentManager.beginTransaction().disallowAddToBackStack().replace(R.id.fragment_map, mapScreen).commitAllowingStateLoss()
            internalFragmentManager.executePendingTransactions()
        }
        val mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen, this)
        this.mapViewModel = mapViewModel
        // The preview settings are posted, so observers see them on a later main-thread pass, not
        // during this call.
        this.mapViewModel!!.previewMode.postValue(true)
        this.mapViewModel!!.previewModeDescription.postValue(requireContext().getString(R.string.haf_descr_home_module_map))
        setMapLocation(this.mapViewModel!!)
        // Map events follow the view lifecycle, unlike the fragment-bound observers, so they stop
        // with each destroyed view and are registered again on every creation.
        this.mapViewModel!!.mapEvent.observeEvent(viewLifecycleOwner, MapEventObserver(this))
        val progressBar = rootView!!.findViewById<View?>(R.id.progress_map_init)
        // The map init progress indicator is hidden straight away.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE)
        }
        return rootView!!
    }

    // The layout is reused (see onCreateView), so its bindings follow the fragment, as its observers do.
    override fun bindVisibility(view: View?, liveData: LiveData<Boolean>) {
        view?.bindVisibility(this, liveData)
    }

    override fun bindEnabled(view: View?, liveData: LiveData<Boolean>) {
        view?.bindEnabled(this, liveData)
    }

    override fun onResume() {
        super.onResume()
        // Location type 1 is reported as station; everything else, including a null location, is
        // reported as location.
        val type = if (location != null && location!!.type == 1) "station" else "location"
        Webbug.trackScreen(requireActivity(), "locationinfo", Webbug.Param("type", type))
    }

    /**
     * Returns the navigation action for [screenKey] together with a map screen for [displayKey],
     * if the action exists and a map configuration for [displayKey] is available.
     */
    fun getNavigationAction(screenKey: String, displayKey: String): KeyValuePair<NavigationAction, MapScreen>? {
        val navigationAction = NavigationActionProvider.getAction(screenKey)
        // A new MapScreen is created on each successful call.
        if (navigationAction != null && MapConfigurations.contains(requireContext(), displayKey)) {
            return KeyValuePair(navigationAction, MapScreen.newInstance(displayKey))
        }
        return null
    }

    /**
     * Opens the given tariff for the location of this screen.
     *
     * @param tariff Tariff that was clicked on.
     * @param cardKey Key passed on to the tariff navigation.
     */
    fun openLocationAction(tariff: TariffEntry?, cardKey: String?) {
        if (tariff != null) {
            val location = this.location
            // The tariff is given this location before opening; without a tariff or a location
            // nothing happens.
            if (location != null) {
                tariff.location = location
                TariffNavigator.open(requireActivity(), tariff, FragmentUtils.getNavigator(this), cardKey)
            }
        }
    }


    inner class MapItemClickListener : CustomListView.OnItemClickListener {
        override fun onItemClick(position: Int, view: View?, currentList: CustomListView) {
            val adapter = mapsAdapter!!
            var networkMap: NetworkMap? = null
            // Positions outside the adapter's current items are ignored.
            if (position >= 0 && position < adapter.networkItems.size) {
                networkMap = adapter.networkItems[position]
            }
            if (networkMap != null) {
                val mapFragment = NetworkMapViewerFragment()
                val args = Bundle()
                // The network map goes to the viewer serialized as JSON in its arguments.
                args.putParcelable("EXTRA_NETWORK_MAP", JsonParcel(JsonParcel.Payload.FromSerializableX(networkMap, NetworkMap.serializer())))
                mapFragment.setArguments(args)
                FragmentUtils.getNavigator(this@LocationInfoFragment).push(mapFragment, 7)
            }
        }
    }

    inner class StartTargetClickListener constructor(private val isStart: Boolean) : View.OnClickListener {
        override fun onClick(v: View) {
            // The stored search parameters are loaded and changed, so the other fields of the
            // previous search stay.
            val searchParams = ConnectionRequestStore.load()
            val mainMastOrThis: Location = location?.mainMastOrThis ?: return
            val requestCode: Int
            // As start, the journey and reference stop are cleared as well, with request code 200.
            // As target, only the target is set, with 100.
            if (isStart) {
                searchParams.start = mainMastOrThis
                searchParams.journey = null
                searchParams.referenceStop = null
                requestCode = 200
            } else {
                searchParams.target = mainMastOrThis
                requestCode = 100
            }
            // The request time is reset and the parameters are stored before the trip search
            // screen opens with them.
            searchParams.setRequestTime(null, false)
            ConnectionRequestStore.store(searchParams)
            val builder = TripSearchScreen.Builder()
            builder.requestParams = searchParams
            builder.setRequestCode(requestCode)
            builder.start(FragmentUtils.getNavigator(this@LocationInfoFragment))
        }
    }

    inner class ProductSelectionListener : TariffList.Callback

    inner class TariffListClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val args = Bundle()
            // The tariff list screen reads the location from this argument key.
            args.putLocation("de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION", location!!)
            val screen = TariffListScreen()
            screen.setArguments(args)
            FragmentUtils.getNavigator(this@LocationInfoFragment).navigateTo(screen, 7)
        }
    }

    companion object {
        /**
         * Read once from configuration when the class is loaded, with UNGROUPED as the default.
         */
        @JvmField
        val tariffListMode: MainConfig.TariffListMode = MainConfig.instance.getTariffListMode("LOCATIONINFO_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED)
    }
}
