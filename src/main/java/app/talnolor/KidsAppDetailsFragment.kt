package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The kids planner's details of one trip (ConnectionClickListener opens it from the trip list
 * KidsAppOverviewScreen): the trip found at ARG_CONNECTION_INDEX of the kids search (the overview's
 * search model in the view model store of the scope "kids"), its sections as the rows of
 * KidsJourneyAdapter: start, rides with their line, walks and changes, stops with their times.
 */
class KidsAppDetailsFragment : TalnolorDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val searchModel = ViewModelProvider(FragmentUtils.getScopedViewModelStore(requireActivity(), this, "kids"),
            requireActivity().defaultViewModelProviderFactory)[GroupedConnectionOverviewViewModel::class.java]
        val connection = searchModel.mainGroupMetrics.value?.searchRequest?.items
            ?.getOrNull(requireArguments().getInt("ARG_CONNECTION_INDEX"))
        title = connection?.arrivalStop?.location?.name ?: getString(de.talnolor.spf.R.string.haf_title_dial_request)

        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        if (connection != null) {
            list.adapter = KidsJourneyAdapter(requireContext(), connection)
        }
        return list
    }
}
