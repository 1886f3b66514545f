/*
 * Builds a tabbed station board screen from the tab list passed in its arguments. onAttach turns
 * each requested tab kind into a page, records the page's position in tabIndexMap and picks the
 * starting page. onCreateView needs those tabs and that index, so onAttach must run first.
 * onCreateView sets up the pager and binds the view model's live data to the header, the options
 * overlay, the product filter bar and the journey header. Filter choices from the bar or the
 * overlay are written into the view model's product class mask, which is observed back into both
 * widgets, and onDestroyView keeps the open page for the next view.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.map
import androidx.viewpager2.widget.ViewPager2

import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.location.stationtable.StationTableOverviewOptions
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.spf.R
import de.talnolor.trm.TrmLocationType
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.ui.view.LocationView
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.ui.view.TabbedViewPagerHelper
import de.talnolor.utils.ViewUtils

import java.util.ArrayList
import java.util.Hashtable

class StationTableFragment : TariffBaseFragment() {

    var locationOverviewContainer: View? = null

    var tabHelper: TabbedViewPagerHelper? = null

    var overviewOptions: StationTableOverviewOptions? = null

    var tabs: ArrayList<TabItem>? = null

    lateinit var viewModel: StationTableViewModel

    var productFilterBar: ProductFilterBar? = null

    var filterMenuAction: SimpleMenuAction? = null

    /**
     * True only when the app setting names the overlay filter type; the overlay then also shows a
     * product filter once the results contain products.
     */
    val useOverlayProductFilter: Boolean =
        "OVERLAY" == AppConfig.AppSettings.getString("STATION_TABLE_PRODUCT_FILTER_TYPE")

    /**
     * Maps each tab kind to its page position in argument order, so the tabs [ARRIVAL, INFO] give
     * ARRIVAL 0 and INFO 1; a kind that was not requested has no entry.
     */
    val tabIndexMap = Hashtable<StationTableTab, Int>()

    /**
     * -1 means no page has been chosen yet; onDestroyView stores the pager's current page here, so
     * a recreated view reopens it instead of the tab selected in the arguments.
     */
    var selectedTabIndex = -1

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity: FragmentActivity = requireActivity()
        // Must be assigned before the tab loop, because createTabFragment reads the location, the
        // countdown and grouping flags and the offline setting from it.
        viewModel = StationTableViewModel.StationTableViewModelFactory.obtainViewModel(activity, this)

        // A bundle without ARG_TABS throws here.
        var stateTabs = requireArguments().getParcelable<StationTableArguments> ("ARG_TABS")!!

        val tabItems = ArrayList<TabItem>(StationTableTab.values().size)
        val request = viewModel.requestParams
        // Feeder and fetcher titles are used only when the config flag is on and the request
        // carries a journey.
        val isFeederFetcherMode =
            MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false) && request.journey != null
        stateTabs.tabs.forEach {
            when (it) {
                StationTableTab.DEPARTURE -> {
                    // Departure pages get true and arrival pages get false as the first value of
                    // the result screen's arguments.
                    val departureFragment = createTabFragment(request, true)
                    val titleId = if (isFeederFetcherMode) {
                        R.string.haf_title_stationtable_fetcher
                    } else {
                        R.string.haf_title_stationtable_dep
                    }
                    val departurePage = TabItem(
                        "DEPARTURE",
                        titleId,
                        0,
                        departureFragment
                    )
                    // The index is read before the add, so it equals the new page's position.
                    tabIndexMap[StationTableTab.DEPARTURE] = tabItems.size;
                    tabItems.add(departurePage);
                }
                StationTableTab.ARRIVAL -> {
                    val arrivalFragment = createTabFragment(request, false)
                    val titleId = if (isFeederFetcherMode) {
                        R.string.haf_title_stationtable_feeder
                    } else {
                        R.string.haf_title_stationtable_arr
                    }
                    val arrivalPage = TabItem(
                        "ARRIVAL",
                        titleId,
                        0,
                        arrivalFragment
                    )
                    tabIndexMap[StationTableTab.ARRIVAL] = tabItems.size;
                    tabItems.add(arrivalPage)
                }
                StationTableTab.INFO -> {
                    val stationFragment = LocationInfoFragment()
                    // The info page receives this fragment's own argument bundle.
                    stationFragment.arguments = arguments
                    val infoPage = TabItem(
                        "INFO",
                        R.string.haf_title_station_info,
                        0,
                        stationFragment
                    )
                    tabIndexMap[StationTableTab.INFO] = tabItems.size
                    tabItems.add(infoPage)
                }
                else -> Unit
            }
        }
        tabs = tabItems

        val stateTab = stateTabs.selectedTab
        // Only an unset index takes the tab selected in the arguments; that tab must be one of the
        // requested tabs, otherwise the lookup is null and the !! throws.
        if (selectedTabIndex < 0) {
            selectedTabIndex = tabIndexMap[stateTab]!!
        }

        useTariff = true
        registerVisibilityCallback(FragmentVisibilityCallback(this))

        // Checked once per class load through the companion, so the options menu action appears
        // whenever any of those config values enables it.
        if (hasGroupedOrCountdownOptions) {
            filterMenuAction = addSimpleMenuAction(
                R.string.haf_options,
                de.talnolor.android.R.drawable.haf_action_stationtable_filter,
                0,
                Runnable {
                    // Toggles the options overlay between visible and gone.
                    overviewOptions!!.visibility = if (overviewOptions!!.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            )
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_overview, container, false)

        locationOverviewContainer = view.findViewById(R.id.location_overview_container)

        tabHelper = TabbedViewPagerHelper(this)
        // Scrolling is set before setup, and smooth scrolling is turned off after it.
        tabHelper!!.scrollable = true
        tabHelper!!.setup(tabs!!, view, R.id.tabHost_view_stationtable)
        tabHelper!!.smoothScroll = false
        val viewPager: ViewPager2? = tabHelper!!.viewPager
        // Opens the remembered or requested page without animation.
        viewPager?.setCurrentItem(selectedTabIndex, false)
        tabHelper!!.addTabChangeListener(
            viewLifecycleOwner,
            MapActionHandler(
                this, 0
            )::invoke
        )

        // With one tab the screen is titled after that tab; with several it gets a generic result
        // title and the divider is shown at once.
        if (tabs!!.size == 1) {
            setTitle(tabs!![0].titleRes)
        } else {
            ViewUtils.setVisible(
                view.findViewById(R.id.divider_top_of_product_subitems),
                true
            )
            setTitle(R.string.haf_title_stationtable_result)
        }

        overviewOptions = view.findViewById(R.id.opts_overlay)

        if (overviewOptions != null) {

            // A null value counts as false; the radio buttons are refreshed after each mode change
            // so they match the view model.
            viewModel.groupedEnabled.observe(
                viewLifecycleOwner
            ) { overviewOptions!!.lineMode = it == true; overviewOptions!!.updateRadioButtons() }

            viewModel.countdownEnabled.observe(
                viewLifecycleOwner
            ) { overviewOptions!!.countdownMode = it == true; overviewOptions!!.updateRadioButtons() }

            overviewOptions!!.setCallback(StationTableOptionsHolder(this))
            overviewOptions!!.setCountdownVisibility(MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true))
            overviewOptions!!.setGroupVisibilty(MainConfig.instance.getBoolean("GROUPED_DEPARTURES", false))
            overviewOptions!!.setVisibilityCallback(FragmentVisibilityCallback(this))
        }

        val rootLocationView = view.findViewById<LocationView>(R.id.root_location_head)
        rootLocationView.setOnClickListener(InfoTabClickListener())
        // The header's visibility follows the isHeaderVisible flag of each station table value.
        bindVisibility(rootLocationView, viewModel.stationTableLive.map { it.isHeaderVisible })
        viewModel.stationTableLive.observe(
            viewLifecycleOwner,
            LocationViewObserver(
                rootLocationView, 0
            )
        )

        // Lets the view model switch pages by tab kind; a kind without a page is ignored.
        viewModel.typeState.observe(
            viewLifecycleOwner
        ) { tab -> tabIndexMap[tab]?.let { tabHelper!!.viewPager?.setCurrentItem(it, false) } }

        val optionsDescriptionView = view.findViewById<OptionDescriptionView>(R.id.options_description)
        if (optionsDescriptionView != null) {
            // The description shows only when the options differ from their defaults.
            bindVisibility(optionsDescriptionView, viewModel.optionDefaultLive.map { !it })
            viewModel.optionDescriptionLive.observe(
                viewLifecycleOwner
            ) { optionsDescriptionView.setDescriptionText(it) }
        }

        productFilterBar = view.findViewById(R.id.check_products_filter)
        val productFilterDivider = view.findViewById<View>(R.id.divider_top_of_product_subitems)

        // The filter bar is visible only while there are results.
        bindVisibility(productFilterBar, viewModel.hasResultsLive)

        // In the multi-tab layout the divider was already made visible, so only a single-tab
        // screen ties it to the results.
        if (tabs!!.size == 1) {
            bindVisibility(productFilterDivider, viewModel.hasResultsLive)
        }

        // Stays hidden until a product count arrives.
        overviewOptions?.setProductFilterVisibilty(false)

        viewModel.productCountLive.observe(
            viewLifecycleOwner
        ) {
            // A null count is treated as 0.
            val productCount = it ?: 0
            productFilterBar!!.setAvailableProducts(productCount, ProductFilterRepository.Source.STB_RESULT)
            // With the overlay setting on, a count of 3 shows the overlay filter and a count of 0
            // hides it.
            overviewOptions?.setProductFilterVisibilty(useOverlayProductFilter && productCount > 0)
            overviewOptions?.setAvailableProducts(productCount)
        }

        // Each new mask is pushed to both the bar and the overlay, so a change made in one widget
        // is mirrored in the other.
        viewModel.productClassMask.observe(
            viewLifecycleOwner
        ) { productFilterBar!!.setSelectedProducts(it); overviewOptions?.setSelectedProducts(it) }

        productFilterBar!!.setStretchItems(true)
        // Applies the mask that is already present before the bar's selection listener is
        // attached.
        if (viewModel.productClassMask.value != null) {
            productFilterBar!!.setSelectedProducts(viewModel.productClassMask.value!!)
        }

        productFilterBar!!.setSelectionChangedListener(
            CallbackAdapter(
                viewModel,
                0
            )
        )
        // Writes the overlay's selection straight into the mask, whose observer then updates the
        // filter bar.
        overviewOptions?.setOnSelectionChangedListener(
            IntValueListener { viewModel.productClassMask.value = it }
        )


        val journeyDetailsHeadView = view.findViewById<JourneyDirectionView>(R.id.journey_details_head)
        if (journeyDetailsHeadView != null) {
            val journey = viewModel.journey
            // The journey header is shown only when there is a journey, but setJourney is called
            // in either case.
            ViewUtils.setVisible(journeyDetailsHeadView, journey != null)
            journeyDetailsHeadView.setJourney(journey, false)

            // Departure and arrival times come from the view model, which resolves them with the
            // context.
            journeyDetailsHeadView.setDepArrTimes(viewModel.getStopTimes(requireContext()))
        }

        return view
    }

    final override fun onDestroyView() {
        // Listeners are detached only while a view still exists, before the view is torn down.
        if (view != null) {
            if (overviewOptions != null) {
                overviewOptions!!.setOnSelectionChangedListener(null)
            }
            productFilterBar?.setSelectionChangedListener(null)
        }

        super.onDestroyView()

        // Requires tabHelper from onCreateView; without a pager the index falls back to -1, so the
        // arguments choose the page again.
        val viewPager: ViewPager2? = tabHelper!!.viewPager
        selectedTabIndex = viewPager?.currentItem ?: -1
    }

    /**
     * The toolbar request combines the screen type named in the arguments, the departure location
     * type and the view model's location.
     */
    final override fun getToolbarConfig(): TrmLocationRequest? {
        return TrmLocationRequest(
            TrmScreenTypes.fromName(
                requireArguments().getString(
                    "ARGS_TRM_NAME"
                )
            ), TrmLocationType.DEPARTURE, viewModel.location
        )
    }


    fun createTabFragment(
        request: StationBoardQuery,
        isDependent: Boolean
    ): StationTableResultScreen {
        // Each call returns a new result screen whose arguments reflect the view model's current
        // flags; a null countdown or grouping value counts as false.
        val fragment = StationTableResultScreen()
        fragment.arguments = StationTableResultScreen.Arguments.createArguments(
            isDependent,
            viewModel.location,
            request.requestTime,
            (viewModel.countdownEnabled.value ?: false),
            (viewModel.groupedEnabled.value ?: false),
            viewModel.offlineOnly
        )
        // the tab fragment shares this fragment's view model scope
        fragment.requireArguments().putString(
            "ScopedViewModels.scopeName",
            requireArguments().getString("ScopedViewModels.scopeName")
        )
        return fragment
    }


    /**
     * Clicking the station header opens the info page when this screen has one; otherwise it
     * navigates to a new station table screen with INFO selected, built from the same request,
     * offline setting and screen type name.
     */
    inner class InfoTabClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val infoTabIndex = tabIndexMap[StationTableTab.INFO]
            if (infoTabIndex != null) {
                val viewPager: ViewPager2? = tabHelper!!.viewPager
                viewPager?.setCurrentItem(infoTabIndex, false)
            } else {
                val args = StationTableArguments(null, StationTableTab.INFO)
                val fragment = FragmentUtils.createStationTableFragment(args, viewModel.requestParams, viewModel.offlineOnly, requireArguments().getString("ARGS_TRM_NAME"))
                FragmentUtils.getNavigation(this@StationTableFragment).navigate(fragment, 7)
            }
        }
    }


    companion object {
        /**
         * True when grouping or the countdown switch is enabled, both defaulting to true, or when
         * the product filter type is the overlay.
         */
        @JvmField
        val hasGroupedOrCountdownOptions = MainConfig.instance.getBoolean("GROUPED_DEPARTURES", true)
                || MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true)
                || "OVERLAY" == MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_TYPE")
    }
}
