/*
 * Lets the user choose a start location, a target location and a travel time, then runs a tariff
 * search on a background thread. Locations picked elsewhere come back through
 * FragmentResultManager under "tariffSearchInput" and are posted into searchViewModel's
 * fromLocation or toLocation. Observers set up in onCreateView then copy them into the input
 * views. filterState decides which inputs are shown and how the time is written; onCreateView
 * reads it only once, so a filter applied afterwards does not change visibility. onResume closes
 * the screen on an invalid filter and starts the search by itself when the filter asks for auto
 * search.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.DateTimeButton
import de.talnolor.utils.StringUtils
import de.talnolor.utils.setVisible
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.getLocation

class TariffSearchFragment : ScreenHolder() {

    companion object {
        const val defaultRequestCode = 0
    }

    var startInputView: TextView? = null
    var targetInputView: TextView? = null

    /**
     * Created disabled, so it takes no back presses until something enables it; once enabled, back
     * finishes the whole activity rather than popping this screen.
     */
    val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    var searchViewModel = LocationSelectionState(null)
    var filterState = TariffSearchFilter(null)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as lifecycle owner removes the callback automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        // A cancelled pick is ignored, so the current location stays as it was.
        FragmentResultManager.registerListener("tariffSearchInput", this) { _, result ->
            if (result.getBoolean("LocationSearch.Canceled")) {
                return@registerListener
            }
            val resultLocation =
                getLocation(
                    result,
                    "LocationSearch.ResultLocation"
                )
            // Result id 0 goes to the start and 1 to the target; any other id gives null and the
            // location is dropped.
            val queryField: MutableLiveData<Location>? =
                when (result.getInt("LocationSearch.ResultId", 0)) {
                    0 -> searchViewModel.fromLocation
                    1 -> searchViewModel.toLocation
                    else -> null
                }
            // postValue may be called from any thread; the value reaches the observers on the main
            // thread later.
            queryField?.postValue(resultLocation)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_tariffsearch, container, false)
        // The date row is hidden only when the time is fixed and not included, e.g. timeFixed true
        // with timeIncluded false.
        rootView.findViewById<View>(R.id.date).setVisible(!filterState.timeFixed || filterState.timeIncluded)
        startInputView = rootView.findViewById(R.id.input_start)
        startInputView.setVisible(!filterState.startFixed)
        startInputView?.setOnClickListener(
            TariffSearchClickListener(
                this,
                0
            )
        )
        // Bound to viewLifecycleOwner, so the observer stops with the view and a recreated view
        // gets the current location delivered again.
        searchViewModel.fromLocation.observe(viewLifecycleOwner) { location ->
            startInputView?.apply {
                text = location.name
            }
            startInputView?.contentDescription =
                requireContext().getString(R.string.haf_descr_tariffsearchscreen_tariff_from, location.name)
        }
        targetInputView = rootView.findViewById(R.id.input_target)
        targetInputView.setVisible(!filterState.targetFixed)
        targetInputView?.setOnClickListener(
            TargetClickListener(
                this,
                0
            )
        )
        searchViewModel.toLocation.observe(viewLifecycleOwner) { location ->
            targetInputView?.text = location.name
            targetInputView?.contentDescription =
                requireContext().getString(R.string.haf_descr_tariffsearchscreen_tariff_to, location.name)
        }
        val dateInputButton: DateTimeButton? = rootView.findViewById(R.id.button_date)
        if (dateInputButton != null) {
            dateInputButton.setOnClickListener(TariffSearchClickListener(this, 1))
            // The text is set at once from the current value, so a null time shows the "now"
            // string before any change arrives.
            dateInputButton.setText(formatTravelDate(searchViewModel.timeSelection.value, DateFormatType.NORMAL))
            searchViewModel.timeSelection.observe(viewLifecycleOwner) { time ->
                dateInputButton.setText(formatTravelDate(time, DateFormatType.NORMAL))
                dateInputButton.contentDescription =
                    requireContext().getString(R.string.haf_descr_tariffsearchscreen_date, if (time == null) {
                        requireContext().getString(R.string.haf_date_now)
                    } else {
                        formatTravelDate(time, DateFormatType.DESCRIPTION)
                    })
            }
        }
        rootView.findViewById<Button?>(R.id.button_now)?.apply {
            setOnClickListener(TargetClickListener(this@TariffSearchFragment, 1))
            // Shown only when the date row is shown and there is no positive offset, e.g.
            // minuteOffset 30 hides it.
            setVisible(filterState.minuteOffset < 1 && (!filterState.timeFixed || filterState.timeIncluded))
        }
        rootView.findViewById<Button?>(R.id.button_search)?.apply {
            setOnClickListener(CategoryClickListener(this@TariffSearchFragment, 16))
        }

        title = getString(R.string.haf_nav_title_tariffsearch)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The dialog cannot be cancelled, and its only button finishes the activity; both checks
        // run on every resume.
        if (!filterState.isValid) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.haf_tariffsearch_invalid_filter)
                .setPositiveButton(
                    R.string.haf_ok
                ) { _, _ ->
                    requireActivity().finish()
                }
                .setCancelable(false)
                .create()
                .show()
        }
        // Because this runs in onResume, each return to a valid auto-search screen starts another
        // search.
        if (filterState.isAutoSearch && filterState.isValid) {
            startSearch(true)
        }
    }

    /**
     * Null gives the "now" string; a fixed and included time gives the time only; an included time
     * gives "date, time"; otherwise the date alone.
     */
    fun formatTravelDate(time: CalendarDate?, dateFormatType: DateFormatType): String {
        return when {
            time == null -> getString(R.string.haf_date_now)
            filterState.timeFixed && filterState.timeIncluded -> StringUtils.getNiceTime(requireContext(), time)
            filterState.timeIncluded -> "${StringUtils.getNiceDate(requireContext(), time, false, dateFormatType)}, ${StringUtils.getNiceTime(requireContext(), time)}"
            else -> StringUtils.getNiceDate(requireContext(), time, false, dateFormatType)
        }
    }

    /**
     * Copies the filter's key into the view model and replaces filterState. When the offset is at
     * least 0, it posts a CalendarDate(0), advanced by the offset in minutes when that is 1 or
     * more. An offset of 0 posts it unchanged, and a negative offset leaves timeSelection as it
     * was.
     */
    fun applyFilter(filter: TariffSearchFilter) {
        searchViewModel.key = filter.selectionKey
        filterState = filter
        val timeField = searchViewModel.timeSelection
        if (filter.minuteOffset >= 0) {
            val date = CalendarDate(0)
            if (filterState.minuteOffset >= 1) {
                date.addMinutes(filterState.minuteOffset)
            }
            timeField.postValue(date)
        }
    }

    /**
     * Each call starts a new thread with the current view model and filter and nothing cancels it,
     * so repeated calls run side by side.
     */
    fun startSearch(autoSearch: Boolean) {
        Thread(
            TariffSearchTask(
                searchViewModel,
                filterState,
                TariffSearchListener(
                    requireContext(),
                    FragmentUtils.getNavigation(this),
                    false,
                    this,
                    autoSearch
                )
            )
        ).start()
    }
}
