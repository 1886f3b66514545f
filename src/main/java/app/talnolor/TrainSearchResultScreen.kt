package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import de.talnolor.common.R
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceResult_JourneyMatch
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The journeys a train search finds (the server's journey match for the train's name, at the stop, day and
 * time of the request, in the country of its filter), listed by [JourneyListAdapter]. Its arguments are
 * those of [TrainSearchRequestFragment]: "request_params" (the serialized [StationRequestParams]) and
 * "offline". A journey opens its [JourneyDetailsScreen].
 */
class TrainSearchResultScreen : ScreenHolder() {
    private var adapter: JourneyListAdapter? = null

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        setTitle(de.talnolor.spf.R.string.haf_nav_title_trainsearch)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        adapter = JourneyListAdapter(requireContext()).also { list.adapter = it }
        // a journey opens its details, from its first stop
        list.setOnItemClickListener { _, _, position, _ ->
            val journey = adapter?.journeys?.getOrNull(position) ?: return@setOnItemClickListener
            FragmentUtils.getNavigator(this).push(JourneyDetailsScreen.newInstance(journey, journey.firstStop), 7)
        }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = RequestParams.parseRequestParams(StationRequestParams::class.java,
            requireArguments().getString("request_params")) ?: return
        val adapter = adapter!!
        adapter.emptyView.setProgressMode(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val result = runCatching { search(createQuery(params)) }
            adapter.emptyView.setProgressMode(false)
            result.onSuccess {
                adapter.journeys = it
                // a search that finds no journey says so on the empty list
                if (it.isEmpty()) adapter.emptyView.setText(getString(de.talnolor.spf.R.string.haf_trainsearch_no_result))
            }
                .onFailure { adapter.emptyView.setText(ErrorMessageFormatter.formatErrorForOutput(requireContext(), it)) }
            adapter.notifyDataSetChanged()
        }
    }

    /** The journey match query of the request: "now" stands for the current day or time of day. */
    private fun createQuery(params: StationRequestParams): JourneyQuery {
        val now = CalendarDate()
        val time = CalendarDate(params.requestTime ?: now)
        if (params.useNowDate) {
            time.set(java.util.Calendar.YEAR, now.get(java.util.Calendar.YEAR))
            time.set(java.util.Calendar.DAY_OF_YEAR, now.get(java.util.Calendar.DAY_OF_YEAR))
        }
        if (params.useNowTime) {
            time.set(java.util.Calendar.HOUR_OF_DAY, now.get(java.util.Calendar.HOUR_OF_DAY))
            time.set(java.util.Calendar.MINUTE, now.get(java.util.Calendar.MINUTE))
        }
        return JourneyQuery().apply {
            name = params.productName
            location = params.stop
            date = time
            attributeFilter = params.countryFilter
            setProducts(params.productsAsString)
        }
    }

    private suspend fun search(query: JourneyQuery): List<TalnolorMatchingJourney> = withContext(Dispatchers.IO) {
        val context = requireContext().applicationContext
        val builder = JourneyRequestBuilder(AppUtils.getHciVersion(), context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(), HciClientInfo.configuration(), HciClientInfo.client(context))
        val frame = HciClient(context).send(builder.buildJourneyMatchRequest(query)).svcResL.firstOrNull()
            ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
        }
        val match = frame.res as HCIServiceResult_JourneyMatch
        match.jnyL.map { TalnolorMatchingJourney(it, match.common, match.fpB, match.fpE, null) }
    }
}
