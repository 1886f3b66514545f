package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.utils.options.RequestOptionsUtils

/**
 * A request's options screen: the option views that the builder of [createPresenter] makes for
 * [getUiGroup] over the request of [getViewModel]. Each change of that request goes back into the
 * store the view model was made from, so the request screen sharing the store searches with it.
 */
abstract class BaseRequestFragment<T : RequestParams> : TalnolorDialogFragment() {

    abstract fun getViewModel(): RequestParamsViewModel<T>

    abstract fun getUiGroup(): OptionUiGroup

    /** Whether the group is the screen's own definitions rather than one handed to it. */
    abstract fun hasNoUiGroup(): Boolean

    abstract fun createPresenter(context: Context): OptionUiBuilder<T>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val group = getUiGroup()
        // A group handed in (a subscreen of the options) is titled with its own name.
        if (hasNoUiGroup()) {
            setTitle(de.talnolor.android.R.string.haf_options)
        } else {
            setTitle(RequestOptionsUtils.getOptionName(context, group))
        }
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        createPresenter(context).addOptionView(layout, group)
        val viewModel = getViewModel()
        viewModel.params.observe(viewLifecycleOwner) { params ->
            // The store publishes a copy, which comes back here equal to its value: no loop.
            if (params != null && params != viewModel.dataSource.requestParams) {
                viewModel.dataSource.update(params)
            }
        }
        val scrollView = ScrollView(context)
        scrollView.addView(layout)
        return scrollView
    }
}
