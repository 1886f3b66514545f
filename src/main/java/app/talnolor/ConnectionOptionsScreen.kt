package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.getRequestParams
import de.talnolor.utils.options.RequestOptionsUtils
import de.talnolor.utils.putRequestParams

/**
 * The trip search options: the option UI of raw haf_gui_connection_options over a copy of the
 * request, built by OptionUiBuilder. Each change is sent back under the result key as
 * "de.talnolor.fragmentresults.RQ_PARAMS", where ConnectionRequestPresenter applies it.
 */
class ConnectionOptionsScreen : TalnolorDialogFragment() {

    class OptionsViewModel(dataSource: CopyableLiveDataHolder<ConnectionRequestParams>) :
        RequestParamsViewModel<ConnectionRequestParams>(dataSource) {
        override fun resolveParams(newParams: ConnectionRequestParams?): ConnectionRequestParams? = newParams
    }

    val viewModel: OptionsViewModel by lazy {
        val args = requireArguments()
        val initial = args.getRequestParams(ARG_PARAMS) as ConnectionRequestParams
        ViewModelProvider(this, RequestParamsViewModel.RequestParamsViewModelFactory(this) {
            OptionsViewModel(CopyableLiveDataHolder(initial) { ConnectionRequestParams(it) })
        }).get(args.getString(ARG_SCOPE) ?: ARG_SCOPE, OptionsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(de.talnolor.android.R.string.haf_options)
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val uiGroup = RequestOptionsUtils.getUiDefinitions(context, de.talnolor.android.R.raw.haf_gui_connection_options)
        val builder = object : OptionUiBuilder<ConnectionRequestParams>(context, viewLifecycleOwner, uiGroup, viewModel) {}
        builder.addOptionView(layout, uiGroup)
        val resultKey = requireArguments().getString(ARG_RESULT_KEY)
        if (resultKey != null) {
            viewModel.params.observe(viewLifecycleOwner) { params ->
                val result = Bundle()
                result.putRequestParams("de.talnolor.fragmentresults.RQ_PARAMS", params)
                FragmentResultManager.dispatchResult(resultKey, result)
            }
        }
        val scrollView = ScrollView(context)
        scrollView.addView(layout)
        return scrollView
    }

    companion object {
        private const val ARG_PARAMS = "de.talnolor.arguments.options.requestParams"
        private const val ARG_SCOPE = "de.talnolor.arguments.options.scopeKey"
        private const val ARG_RESULT_KEY = "de.talnolor.fragmentarguments.RQ_CODE"

        @JvmStatic
        fun newInstance(source: ConnectionOptionsInput.Source, resultKey: String?): ConnectionOptionsScreen {
            val args = Bundle()
            when (source) {
                is ConnectionOptionsInput.Source.FromRequestParams -> {
                    args.putRequestParams(ARG_PARAMS, source.requestParams)
                    args.putString(ARG_SCOPE, source.scopeKey)
                }
            }
            args.putString(ARG_RESULT_KEY, resultKey)
            val fragment = ConnectionOptionsScreen()
            fragment.arguments = args
            return fragment
        }
    }
}
