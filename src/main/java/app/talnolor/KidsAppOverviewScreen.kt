package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.livedata.setEvent
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory

/**
 * The kids planner's trips (opened by DialRequestLoader once the dial's request is checked): the
 * request of the "kids" scope (KidsAppNavigateViewModel) searched through the overview's group
 * search, its connections listed in time order.
 */
class KidsAppOverviewScreen : TalnolorDialogFragment() {

    lateinit var viewModel: KidsAppNavigateViewModel
    lateinit var searchModel: GroupedConnectionOverviewViewModel
    val connections = ArrayList<Connection>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(FragmentUtils.getScopedViewModelStore(requireActivity(), this, "kids"),
            BundledAndroidViewModelFactory(requireActivity().application, arguments ?: Bundle()))[KidsAppNavigateViewModel::class.java]
        // in the kids scope, where the details (KidsAppDetailsFragment) find a trip by its index
        searchModel = ViewModelProvider(FragmentUtils.getScopedViewModelStore(requireActivity(), this, "kids"),
            requireActivity().defaultViewModelProviderFactory)[GroupedConnectionOverviewViewModel::class.java]
        title = getString(de.talnolor.spf.R.string.haf_title_dial_request)

        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        val adapter = ConnectionSimpleAdapter(ContextHolder(requireContext()))
        adapter.items = connections
        // a row's tap opens the trip's details (ConnectionClickListener)
        adapter.itemListener = ConnectionItemListener(this)
        list.adapter = adapter
        searchModel.mainGroupMetrics.observe(viewLifecycleOwner) { metrics ->
            if (metrics.state == GroupMetrics.LoadState.COMPLETE) {
                connections.clear()
                metrics.searchRequest?.let { result -> connections.addAll(result.items) }
                list.adapter?.notifyDataSetChanged()
            }
            // a failed search's message (the server's text) is one of the kids search's messages
            metrics.error?.let { viewModel.events.setEvent(ErrorMessageFormatter.formatErrorForOutput(requireContext(), it)) }
        }
        viewModel.events.observe(viewLifecycleOwner, Observer(SearchEventObserver(this)))
        viewModel.requestParams.value?.let { searchModel.setRequestParams(it, false) }
        return list
    }
}
