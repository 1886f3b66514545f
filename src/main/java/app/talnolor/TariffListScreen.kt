/*
 * Shows a list of tariffs for one of four inputs passed in the fragment arguments: a serialized
 * connection, a location, an info box, or search parameters. onAttach picks a matching loader,
 * header and view model from these inputs, so it must run before onCreateView, which reads these
 * lateinit fields. The loader's filter LiveData rebuilds the filter rows and stores the current
 * FilterConfigState in filterState. onFilterChanged writes user choices into that same state, and
 * updateTariffList reads it. onCreateView binds the view model's LiveData to visibility,
 * pull-to-refresh, the refresh menu action, error text and the variant spinner, then starts the
 * first load.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.tariff.TariffClickHandler
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ExpandableHeaderView
import de.talnolor.utils.getResourceStringByName
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import java.util.Locale

/**
 * Receives filter choices through onFilterChanged; this fragment is handed to TariffFilterDialogs
 * as the listener.
 */
class TariffListScreen : TariffBaseFragment(), TariffFilterListener {
    /**
     * Created only the first time showRefresh emits true and kept afterwards, so a non-null value
     * means the action has been created.
     */
    private var refreshMenuAction: RefreshMenuAction? = null

    private var headerFilters: ExpandableHeaderView? = null
    private var filterContainer: ViewGroup? = null

    private var progressBar: ProgressBar? = null
    private var tariffList: RecyclerView? = null
    private var tariffAdapter: TariffListAdapter? = null
    private var upperMessageList: CustomListView? = null
    /**
     * Latest filter config and selection from the loader; null until the loader's tariffFilter
     * first emits.
     */
    private var filterState: FilterConfigState? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var variantSelection: LinearLayout? = null
    private var variantSpinner: Spinner? = null

    /**
     * A dynamic header matching the screen parameters, inflated into the header container.
     *
     * @see onCreateView
     */
    protected lateinit var headerAdapter: TariffHeaderAdapter

    /**
     * Assigned in onAttach according to which argument is present, together with tariffLoader and
     * headerAdapter.
     */
    lateinit var tariffScreenViewModel: TariffScreenViewModel

    protected lateinit var tariffLoader: TariffLoader

    /**
     * Read once when the fragment is constructed and used in onCreateView to choose the theme.
     */
    private val simpleLayout = MainConfig.instance.tariffLayoutMode == MainConfig.TariffLayoutMode.SIMPLE

    /**
     * Starts disabled; onAttach enables it only for modal screens, where back finishes the whole
     * activity instead of popping the fragment.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    init {
        setTitle(de.talnolor.spf.R.string.haf_nav_title_tariff)

        hasTitle = true
    }

    /**
     * i indexes filter.options; the chosen option is stored under the filter's category, and
     * persistent filters also overwrite the stored default. If no filter state has arrived yet,
     * the selection is skipped, but the event is still tracked and the list is rebuilt.
     */
    override fun onFilterChanged(filter: TariffFilter, i: Int) {
        filterState?.selection?.let {
            it.selectedValues[filter.category] = filter.options[i]
            if (filter.isPersistent) {
                it.defaults.put(filter.category, filter.options[i])
            }
        }
        Webbug.trackEvent(
                "tarifffilter-selected",
                Webbug.Param("type", filter.category.lowercase(Locale.getDefault()))
        )
        tariffAdapter?.rebuildItems()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        if (args != null) {
            val connString = args.getString("de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION")
            val location = args.getLocation("de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION")
            val infoBox = args.getParcelable<JsonParcel>("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX")?.unwrap<TariffInfoBox>(TariffInfoBox.serializer())

            val searchParams = args.getParcelable<TalnolorTariffRequestParams>("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_SEARCH_PARAMS")

            val isModal = args.getBoolean("de.talnolor.tariff.TariffListScreen.EXTRA_MODAL")
            backPressCallback.isEnabled = isModal

            // The first non-null input wins, in this order: connection, location, info box, search
            // parameters. If none is present, IllegalArgumentException is thrown.
            when {
                connString != null -> {
                    // The connection case requires EXTRA_REQ_PARAMS to parse as
                    // ConnectionRequestParams; any other result fails the cast.
                    val reqParams = RequestParams.parse(args.getString("de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS")) as ConnectionRequestParams
                    val conn = JsonConnection(JsonParser().parse(connString).asJsonObject)

                    tariffLoader = ConnectionTariffLoader(this, requireContext(), provideTalnolorViewNavigation(), conn)
                    headerAdapter = ConnectionDetailHeader(conn, reqParams)
                    tariffScreenViewModel = ConnectionTariffViewModel(tariffLoader)
                }

                location != null -> {
                    // The location must carry a tariff, or the non-null assertion throws.
                    tariffLoader = LocationTariffLoader(requireContext(), provideTalnolorViewNavigation(), location.tariff!!)
                    headerAdapter = LocationTariffHeaderAdapter(requireContext(), location)
                    tariffScreenViewModel = LocationTariffViewModel(tariffLoader)
                }

                infoBox != null -> {
                    val infoBoxGroupDef = args.getParcelable<JsonParcel>("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX_GRP_DEF")?.unwrap<TariffInfoGroup>(TariffInfoGroup.serializer())
                    // The group definition reaches InfoBoxHolder only when the
                    // TARIFFSCREEN_SWIPABLE_BOXES flag is on, which defaults to false; otherwise
                    // null is passed.
                    val tariffFilters = if (!FeatureFlags.isEnabled("TARIFFSCREEN_SWIPABLE_BOXES", false)) {
                        null
                    } else {
                        infoBoxGroupDef
                    }
                    val infoBoxHolder = InfoBoxHolder(infoBox, tariffFilters)
                    val infoBoxLoader = InfoBoxTariffLoader(
                        requireContext(),
                        infoBoxHolder.infoboxData
                    )
                    tariffLoader = infoBoxLoader
                    tariffScreenViewModel = InfoBoxViewModel(
                        infoBoxLoader,
                        infoBoxHolder.infoboxData
                    )
                    // The same InfoBoxHolder supplies both the loader data and the header.
                    headerAdapter = infoBoxHolder
                }

                searchParams != null -> {
                    headerAdapter = HeaderStubHider()
                    val talnolorLoader = TalnolorTariffLoader(requireActivity(), this, provideTalnolorViewNavigation(), searchParams, isModal)
                    tariffLoader = talnolorLoader
                    tariffScreenViewModel = TariffViewModel(talnolorLoader)
                }

                else -> {
                    throw IllegalArgumentException("Insufficient screen parameters provided")
                }
            }
        }

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Observed with the fragment itself as owner, because no view lifecycle exists yet in
        // onAttach. Rows are built only if elements have already loaded. Each emission still ends
        // in updateTariffList.
        tariffLoader.tariffFilter.observe(this) { tr: FilterConfigState ->
            filterState = tr
            val liveData = tariffScreenViewModel.elements
            val filterSet = liveData.value
            if (filterSet != null) {
                val dialogs = TariffFilterDialogs(filterSet.rows, tr.config, tr.selection, this)
                val container = filterContainer
                var hasOpts = false
                // Filters are drawn only when the first tariff of the first row has filter values.
                // Otherwise the container is left as is, hasOpts stays false, and the filter
                // header is hidden. The container comes from onCreateView.
                if (filterSet.rows.isNotEmpty() && filterSet.rows[0].tariffs.isNotEmpty() && filterSet.rows[0].tariffs[0].filterValues.isNotEmpty()) {
                    container!!.removeAllViews()
                    val inflater = LayoutInflater.from(container.context)
                    // Each non-empty group in config.filters becomes one row. Each filter in a
                    // group adds a selection view or a switch to that row; other appearance names
                    // add nothing.
                    for (classFil in tr.config.filters) {
                        if (classFil.isEmpty()) {
                            continue
                        }
                        val row = inflater.inflate(R.layout.haf_tariff_filter_row, container, false) as ViewGroup
                        hasOpts = true

                        for (fil in classFil) {
                            when (fil.appearance.name) {
                                "SELECTION" -> {
                                    val sel = inflater.inflate(R.layout.haf_tariff_filter_selection, row, false)
                                    row.addView(sel)
                                    val label = sel.findViewById<TextView>(de.talnolor.spf.R.id.text_tariff_filter_label)
                                    label.text = getFilterLabel(label.context, fil)
                                    val labels = getFilterOptionLabels(inflater.context, fil)
                                    val value = sel.findViewById<TextView>(de.talnolor.spf.R.id.text_tariff_filter_value)
                                    // The shown value is the label at the index of the currently
                                    // selected option, as reported by the dialogs' index source.
                                    value.text = labels[dialogs.configIndexSource.indexOfSelected(fil)]
                                    sel.setOnClickListener(TariffFilterClickListener(dialogs, fil, value, labels))
                                }
                                "SWITCH" -> {
                                    val rGroup = inflater.inflate(R.layout.haf_tariff_filter_switch, row, false) as RadioGroup
                                    row.addView(rGroup)
                                    // A switch maps options 0 and 1 onto the two radio ids in
                                    // tariffSwitchIds, so exactly two options are required. Note
                                    // that the group has already been added to the row when this
                                    // throws.
                                    if (fil.options.size != 2) {
                                        throw AppException("filter " + fil.category + " has an invalid number of options for appearance SWITCH")
                                    }

                                    val labels = getFilterOptionLabels(inflater.context, fil)

                                    for (i in 0..1) {
                                        val button = rGroup.findViewById<RadioButton>(TariffFilterDialogs.tariffSwitchIds[i])
                                        button.text = labels[i]
                                        // The description comes from a string resource whose name
                                        // is built from category and option, lowercased with ROOT,
                                        // for example category FOO and option BAR give
                                        // haf_tariff_filter_option_desc_foo_bar.
                                        button.contentDescription = button.context.getResourceStringByName(String.format("haf_tariff_filter_option_desc_%s_%s", fil.category, fil.options[i]).lowercase(Locale.ROOT), -1)
                                    }
                                    // The initial check is made before the listener is attached,
                                    // so restoring the current selection does not report a change.
                                    rGroup.check(TariffFilterDialogs.tariffSwitchIds[dialogs.configIndexSource.indexOfSelected(fil)])
                                    rGroup.setOnCheckedChangeListener(TariffFilterSwitchListener(dialogs, fil))
                                }
                            }
                        }

                        container.addView(row)
                    }
                }
                // The filter header is visible only if at least one row was built.
                ViewUtils.setVisible(headerFilters, hasOpts)

            }
            updateTariffList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The style must be applied to the theme before inflation so the layout resolves the
        // chosen tariff style attributes.
        requireContext().theme.applyStyle(if (simpleLayout) R.style.HaConTheme_SimpleTariff else R.style.HaConTheme_DefaultTariff, true)
        val view = inflater.inflate(R.layout.haf_screen_tariff_list, container, false) as ViewGroup
        tariffList = view.findViewById(de.talnolor.spf.R.id.list_tariff_view)
        progressBar = view.findViewById(de.talnolor.spf.R.id.progress_load_tariffs)
        filterContainer = view.findViewById(de.talnolor.spf.R.id.container_tariff_filters)
        upperMessageList = view.findViewById(de.talnolor.spf.R.id.rt_upper_message_list)
        swipeRefresh = view.findViewById(de.talnolor.spf.R.id.swipe_refresh)
        variantSelection = view.findViewById(de.talnolor.spf.R.id.tariff_variant_selection)
        variantSpinner = view.findViewById(de.talnolor.spf.R.id.spinner_selected_tariff_variant)

        // RecyclerExpandListener links the header's expand state to the tariff list.
        // TrackingExpandListener below it only logs events.
        headerFilters = view.findViewById<ExpandableHeaderView>(de.talnolor.spf.R.id.header_tariff_filters)?.apply {
            listeners.add(ExpandableHeaderView.RecyclerExpandListener(tariffList))
        }
        headerFilters?.listeners?.add(TrackingExpandListener())

        // Depends on headerAdapter having been assigned in onAttach.
        headerAdapter.inflateHeader(view.findViewById(R.id.header_container))

        // Every new elements value rebuilds both adapters through updateTariffList.
        tariffScreenViewModel.elements.observe(viewLifecycleOwner) {
            updateTariffList()
        }
        bindVisibility(progressBar, tariffScreenViewModel.loading)
        bindVisibility(tariffList, tariffScreenViewModel.showTariffList)
        bindVisibility(variantSelection, tariffScreenViewModel.showVariantSelection)
        bindRefresh(swipeRefresh, tariffScreenViewModel.refreshing)
        tariffScreenViewModel.refreshFinished.observe(viewLifecycleOwner) { swipeRefresh?.isRefreshing = it }
        // Pull-to-refresh starts a new load.
        swipeRefresh?.setOnRefreshListener { tariffLoader.loadTariff() }

        variantSpinner?.onItemSelectedListener = TariffSpinnerListener(tariffScreenViewModel)

        // A load is started every time a view is created, so recreating the view reloads the
        // tariffs.
        tariffLoader.loadTariff()

        // The action is built once, then added on every true emission. It is removed on false only
        // if it was ever built.
        tariffScreenViewModel.showRefresh.observe(viewLifecycleOwner) { show ->
            val isInflated = refreshMenuAction != null
            if (show == true) {
                if (!isInflated) {
                    refreshMenuAction = RefreshMenuAction(0) { tariffLoader.loadTariff() }
                }
                addMenuAction(refreshMenuAction ?: throw UninitializedPropertyAccessException("refreshMenuAction"))
            } else {
                if (isInflated) {
                    removeMenuAction(refreshMenuAction ?: throw UninitializedPropertyAccessException("refreshMenuAction"))
                }
            }
        }

        // The text becomes the list's no-results text. A toast is shown only when the list has
        // entries and the text is non-empty, because an empty list already displays the text
        // inline.
        tariffScreenViewModel.errorMessage.observe(viewLifecycleOwner) { text ->
            tariffAdapter?.apply {
                noResultsText = text
                rebuildItems()
            }
            if (tariffAdapter?.hasEntries == true && !text.isNullOrEmpty()) {
                UiUtils.showToast(requireContext(), text)
            }
        }

        // The spinner gets a new adapter only when some item has a null variant id, and that item
        // is preselected. For example, with items [no id, id x, id y], position 0 is selected.
        // Lists without such an item leave the spinner unchanged.
        tariffScreenViewModel.variantItems.observe(viewLifecycleOwner) { variants ->
            val offsetItems = variants != null && variants.any { li -> li.variantId == null }
            if (offsetItems && variants != null) {
                val selectedPosition = variants.indexOfFirst { li -> li.variantId == null }

                val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, variants)
                variantSpinner?.adapter = adapter
                variantSpinner?.setSelection(selectedPosition)
            }
        }
        bindVisibility(variantSpinner, tariffScreenViewModel.showVariantSelectionSpinner)
        bindVisibility(view.findViewById(R.id.text_variant_selection_error), tariffScreenViewModel.showVariantSelectionError)

        return view
    }

    /**
     * Logs the screen view on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "tariff-overview")
    }

    /**
     * Recreates the message list adapter and the tariff adapter from the current elements, which
     * may still be null before the first load. The filter selection is passed only when filtering
     * is enabled. The list mode comes from config and defaults to GROUPED.
     */
    fun updateTariffList() {
        val tariffs = tariffScreenViewModel.elements.value
        val settings = MessageMappingRegistry.getInstance(context)
        upperMessageList?.apply {
            setAdapter(MessageListAdapter(this@TariffListScreen.context, settings.get("TariffDetailsHeader"), tariffs))
            setOnItemClickListener(ExpandedMessageDialogListener(this@TariffListScreen.context))
            // The message list takes space only when its adapter has at least one entry.
            visibility = if (adapter.getCount() > 0) View.VISIBLE else View.GONE
        }

        val adapter = TariffListAdapter(requireContext(),
                tariffs,
                true,
                if (filterState?.run { filteringEnabled } == true)
                    filterState?.selection
                else
                    null,
                TariffClickHandler(requireActivity(), provideTalnolorViewNavigation()),
                MainConfig.instance.getTariffListMode("TARIFFSCREEN_TARIFF_LIST_MODE", MainConfig.TariffListMode.GROUPED)
        )
        tariffAdapter = adapter
        tariffList?.adapter = adapter
    }

    /**
     * Changes the tariff variant: the new variant id is written into the loader's request context,
     * and the tariff is reloaded.
     */
    class TariffSpinnerListener(private val viewModel: TariffScreenViewModel) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // the entry without a variant id does not trigger a new request
            val isOffsetItem = viewModel.variantItems.value?.indexOfFirst { it.variantId == null }
                    ?.run { this == position } == true
            // The item with a null variant id is the one preselected when the adapter is set, so
            // selecting it returns here without starting a request.
            if (isOffsetItem) return

            val currentVariantId = viewModel.variantItems.value?.get(position)?.variantId
            val loader = viewModel.tariffLoader
            // Only a TalnolorTariffLoader carries a request with a tariff context, so other
            // loaders ignore variant changes.
            if (loader !is TalnolorTariffLoader) return
            // A load starts only when the selected variant differs from the current context, so
            // selecting the same variant again triggers nothing.
            if (loader.talnolorTariffRequest.tariffContext != currentVariantId) {
                loader.talnolorTariffRequest.tariffContext = viewModel.variantItems.value
                        ?.get(position)?.variantId
                viewModel.tariffLoader.loadTariff()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Reports each expand and collapse of the filter header as one tracking event with its new
     * state.
     */
    class TrackingExpandListener : ExpandableHeaderView.ExpandStateListener {
        override fun onExpanded() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Param("state", "expanded"))
        }

        override fun onCollapsed() {
            Webbug.trackEvent("tarifffilter-expand-pressed", Webbug.Param("state", "collapsed"))
        }
    }

}
