/*
 * Shows the station board request options from two arguments, a view-model scope and an option UI
 * group, both wrapped in JsonParcel and decoded lazily on first use. The scope selects a shared
 * view-model store, and the UI group drives the OptionDirectionUi built in createPresenter. A
 * station search opened from that UI reports back through a fragment result keyed by requestKey.
 * The listener registered in onAttach passes each pick to the presenter that createPresenter sets
 * up, and drops results that arrive before then.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.getLocation
import de.talnolor.utils.options.RequestOptionsUtils

class StationBoardFragment : BaseRequestFragment<StationBoardQuery>() {

    /**
     * Each of the three payload forms yields a Scope or null; a missing parcel or a null result
     * falls back to Scope.Default. requireArguments throws if the fragment was created without
     * arguments.
     */
    private val scope: RequestOptionsViewModel.Scope by lazy {
        val arguments = requireArguments()
        val serializer = RequestOptionsViewModel.Scope.serializer()
        val parcel = arguments.getParcelable<JsonParcel>("de.talnolor.arguments.VM_SCOPE")
        val decoded = if (parcel != null) {
            when (val content = parcel.content) {
                is JsonParcel.Payload.FromGsonable -> content.data as RequestOptionsViewModel.Scope?
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as RequestOptionsViewModel.Scope?
                is JsonParcel.Payload.FromBundle -> content.json?.let { JsonSerializationHelper.deserialize(serializer, it) }
            }
        } else {
            null
        }
        decoded ?: RequestOptionsViewModel.Scope.Default
    }

    @get:JvmName("viewModelLazy") // beside the getters getViewModel and getUiGroup of BaseRequestFragment
    private val viewModel: RequestParamsViewModel<StationBoardQuery> by lazy {
        // The store and the key both come from scope.scopeKey, so fragments with equal keys get
        // the same RequestOptionsViewModel; the factory runs only when that store holds none yet.
        ViewModelProvider(FragmentUtils.getScopedViewModelStore(requireActivity(), this, scope.scopeKey),
            RequestParamsViewModel.RequestParamsViewModelFactory(this) { RequestOptionsViewModel(scope.createStore()) })
            .get(scope.scopeKey, RequestOptionsViewModel::class.java)
    }

    // The option group passed in the arguments, if any
    private val uiGroupArgument: OptionUiGroup? by lazy {
        // Unlike scope, missing arguments are allowed here; a null result makes hasNoUiGroup true
        // and lets uiGroup load the defaults.
        val arguments = arguments
        if (arguments != null) {
            val gson = RequestOptionsUtils.parser.mapper.gson
            val parcel = arguments.getParcelable<JsonParcel>("de.talnolor.arguments.UI_GROUP")
            if (parcel != null) {
                when (val content = parcel.content) {
                    is JsonParcel.Payload.FromGsonable -> content.data as OptionUiGroup?
                    is JsonParcel.Payload.FromSerializableX<*> -> content.data as OptionUiGroup?
                    is JsonParcel.Payload.FromBundle -> gson.fromJson(content.json, OptionUiGroup::class.java)
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    @get:JvmName("uiGroupLazy") // beside the getters getViewModel and getUiGroup of BaseRequestFragment
    private val uiGroup: OptionUiGroup by lazy {
        // The fallback parses the station table options from the raw resource; hasNoUiGroup still
        // reports true in that case.
        uiGroupArgument ?: RequestOptionsUtils.getUiDefinitions(
            context,
            de.talnolor.android.R.raw.haf_gui_station_table_options
        )
    }

    /**
     * A null nameId gives just "stationBoardDirection", and a group named "x" gives
     * "xstationBoardDirection". The search call and the listener in onAttach must both use this
     * same key.
     */
    private val requestKey: String by lazy {
        "${getUiGroup().nameId ?: ""}stationBoardDirection"
    }

    var presenter: StationBoardPresenter? = null

    inner class SearchClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val locationSearch = LocationSearchFragment()
            val config = LocationSearchConfig()
            config.isStationOnly = true
            config.hint = requireContext().getString(de.talnolor.spf.R.string.haf_hint_station)
            // The value 700 is also the default id that the result listener reads when the bundle
            // carries none.
            LocationSearchUtils.setupLocationSearch(locationSearch, config, requestKey, 700)
            provideTalnolorViewNavigation().showView(locationSearch, 7)
        }
    }

    override fun getViewModel(): RequestParamsViewModel<StationBoardQuery> {
        return viewModel
    }

    override fun getUiGroup(): OptionUiGroup {
        return uiGroup
    }

    override fun hasNoUiGroup(): Boolean {
        return uiGroupArgument == null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentResultManager.registerListener(requestKey, this, object : FragmentResultListener {
            override fun onFragmentResult(requestKey: String, result: Bundle) {
                // A canceled search delivers no location and leaves the presenter untouched.
                if (result.getBoolean("LocationSearch.Canceled")) {
                    return
                }
                val id = result.getInt("LocationSearch.ResultId", 700)
                val location = result.getLocation("LocationSearch.ResultLocation")
                presenter?.onLocationSelected(location, id)
            }
        })
    }

    override fun createPresenter(context: Context): OptionUiBuilder<StationBoardQuery> {
        val paramsViewModel = getViewModel()
        val group = getUiGroup()
        val builder = OptionDirectionUi(context, this, group, paramsViewModel)
        // lacks ActionListener 28 (another version's merged click dispatcher, in no file; it opens a SUBSCREEN group, which the station table options have none of)
        // builder.groupListener = ActionListener(this, 28)
        builder.clickListener = SearchClickListener()
        val navigation = provideTalnolorViewNavigation()
        // The presenter reads params through a lambda on each call rather than from a snapshot,
        // and writes them back through setParams of the same view model.
        presenter = StationBoardPresenter(
            this,
            navigation,
            { getViewModel().params.value },
            getViewModel()::setParams
        )
        // The builder is returned under the StationBoardQuery type with no runtime check of its
        // type parameter.
        @Suppress("UNCHECKED_CAST")
        return builder as OptionUiBuilder<StationBoardQuery>
    }

    companion object StationBoardFragmentFactory {
        fun newInstance(
            scope: RequestOptionsViewModel.Scope,
            optionUiGroup: OptionUiGroup?,
            requestCode: String?
        ): StationBoardFragment {
            val fragment = StationBoardFragment()
            val bundle = Bundle()
            val serializer = RequestOptionsViewModel.Scope.serializer()
            // The scope is written with its serializer and the group with Gson, matching the
            // decoders in the lazy properties; if the group decodes to null, uiGroup uses the
            // defaults.
            bundle.putParcelable(
                "de.talnolor.arguments.VM_SCOPE",
                JsonParcel(JsonParcel.Payload.FromSerializableX(scope, serializer))
            )
            val gson = RequestOptionsUtils.parser.mapper.gson
            bundle.putParcelable(
                "de.talnolor.arguments.UI_GROUP",
                JsonParcel(JsonParcel.Payload.FromGsonable(optionUiGroup, gson))
            )
            bundle.putString("de.talnolor.fragmentarguments.RQ_CODE", requestCode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
