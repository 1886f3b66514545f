/*
 * A screen where the user enters a train name or number and can optionally set a stop, date, time
 * and country filter; a search then resolves these on a background thread. requestParams is the
 * shared state: onAttach restores it from arguments or creates defaults. Each control handler
 * changes it and calls updateViews, which rewrites every control from it. Which optional rows are
 * shown comes from AppConfig flags read when the instance is created. The inflated view is cached
 * and returned again on later onCreateView calls, so listeners are attached on every call.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.DateTimeButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.TalnolorProductsUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType

open class TrainSearchRequestFragment : ScreenHolder(), RequestScreen {
    private var inputStartView: TextView? = null
    private var inputStopView: TextView? = null
    private var clearStopButton: ImageButton? = null
    private var dateCheckBox: CheckBox? = null
    private var dateButton: DateTimeButton? = null
    private var timeCheckBox: CheckBox? = null
    private var timeButton: DateTimeButton? = null
    private var timeNowButton: TextView? = null
    private var countryCheckBox: CheckBox? = null
    private var searchButton: OnlineOfflineSearchButton? = null


    /**
     * Null until onAttach runs. Every handler dereferences it with !!, so none of them may run
     * before attachment.
     */
    @JvmField var requestParams: StationRequestParams? = null

    /**
     * Created once and reused, so the same watcher can be removed and added again on each
     * onCreateView.
     */
    private var inputTextWatcher: SearchTextWatcher? = null

    /**
     * Holds the most recently started resolver so onStop can flag it as cancelled.
     */
    private var searchTask: LocationResolver? = null

    /**
     * These flags are read once per instance and default to false, so the stop, date and time rows
     * stay hidden unless configured.
     */
    private val stopVisible = AppConfig.instance.getBoolean("TRAINSEARCH_STOP_VISIBLE", false)
    private val dateVisible = AppConfig.instance.getBoolean("TRAINSEARCH_DATE_VISIBLE", false)
    private val timeVisible = AppConfig.instance.getBoolean("TRAINSEARCH_TIME_VISIBLE", false)
    private val acceptOnlyNumbers = AppConfig.instance.getBoolean("TRAINSEARCH_NAME_ACCEPT_ONLY_NUMBERS", false)

    /**
     * Non-null only when the configured filter string is non-empty and the country flag is true. A
     * null value hides the country checkbox and keeps it unchecked in updateViews.
     */
    private val uicFilter: String? =
        AppConfig.instance.getString("TRAINSEARCH_UIC_FILTER", "")
            ?.takeIf { it.isNotEmpty() && AppConfig.instance.getBoolean("TRAINSEARCH_COUNTRY_VISIBLE", false) }

    /**
     * Cached across view recreation, so views are inflated and looked up only once per fragment
     * instance.
     */
    private var rootView: ViewGroup? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            this.requestParams =
                RequestParams.parseRequestParams(StationRequestParams::class.java, it.getString("ARG_REQUEST_PARAMS", null))
        }

        // If there are no arguments or no stored params, defaults are built: the current time,
        // date taken from the request time, time taken from now, and products from a bitmask in
        // the resource integer.
        if (requestParams == null) {

            requestParams = StationRequestParams().apply {
                setRequestTime(CalendarDate(), false)
                useNowDate = false
                useNowTime = true
                setProductsField(
                    TalnolorProductsUtils.getProductSetAsString(
                        requireContext().resources.getInteger(R.integer.haf_default_trainsearch_request_product_bits)
                    )
                )
            }
        }

        setTitle(R.string.haf_nav_title_trainsearch)
        hasDefaultActions = true

        // Any result posted under this key only refreshes the controls; the result data is
        // ignored.
        FragmentResultManager.registerListener(
            "trainsearchRequest",
            this
        ) { _, _ -> updateViews() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are inflated only on the first call. Later calls detach the cached root from its
        // old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(
                de.talnolor.android.R.layout.haf_screen_trainsearch_request, container, false
            ) as ViewGroup

            inputStartView = rootView!!.findViewById(R.id.trainsearch_input_start)
            if (acceptOnlyNumbers && inputStartView != null) {
                // Numeric input still allows a sign and a decimal point, because both number flags
                // are combined with the number class.
                inputStartView!!.inputType = InputType.TYPE_CLASS_NUMBER or
                        InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            inputStopView = rootView!!.findViewById(R.id.trainsearch_input_stop)
            clearStopButton = rootView!!.findViewById(R.id.trainsearch_button_clear_stop)
            ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_layout_stop), stopVisible)

            dateCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_date)
            dateButton = rootView!!.findViewById(R.id.button_date)
            // The date and time buttons get their listeners only here. The other listeners below
            // are set on every call, which replaces the old ones.
            dateButton!!.setOnClickListener(DatePickerClickListener())
            ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_layout_date), dateVisible)

            timeCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_time)
            timeButton = rootView!!.findViewById(R.id.button_time)
            timeButton!!.setOnClickListener(TimePickerClickListener())
            ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_layout_time), timeVisible)

            timeNowButton = rootView!!.findViewById(R.id.trainsearch_button_time_now)
            // The "now" button needs both the date row and the time row to be visible.
            ViewUtils.setVisible(
                rootView!!.findViewById(R.id.trainsearch_button_time_now),
                dateVisible && timeVisible
            )

            // The separator appears only when a date or time row sits above a visible country
            // checkbox.
            ViewUtils.setVisible(
                rootView!!.findViewById(R.id.trainsearch_separator_date_time),
                (dateVisible || timeVisible) && uicFilter != null
            )

            countryCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_country)
            ViewUtils.setVisible(countryCheckBox, uicFilter != null)

            searchButton = rootView!!.findViewById(R.id.trainsearch_button_search)

        } else {
            ViewUtils.stripFromParent(rootView)
        }

        if (inputTextWatcher == null) {
            inputTextWatcher = SearchTextWatcher(this)
        }
        // The watcher is removed before it is added, so a cached view returned again never ends up
        // with two registrations.
        inputStartView!!.removeTextChangedListener(inputTextWatcher)
        inputStartView!!.addTextChangedListener(inputTextWatcher)

        // Tapping the stop field clears the stop instead of opening it for editing.
        inputStopView?.setOnClickListener { resetStop() }
        clearStopButton?.setOnClickListener { resetStop() }

        dateCheckBox?.setOnClickListener { onCheckDate(it) }
        timeCheckBox?.setOnClickListener { onCheckTime(it) }
        timeNowButton?.setOnClickListener { onResetTime() }

        countryCheckBox?.setOnClickListener { onCheckCountry(it) }

        searchButton?.setOnSearchListener { onSearchClicked(it) }

        return rootView!!
    }

    override fun onResume() {
        super.onResume()
        updateViews()
    }

    override fun onStop() {
        super.onStop()
        // Only a flag on the resolver is set; its thread is not interrupted.
        searchTask?.cancelled = true
    }

    /**
     * Rewrites every control from requestParams. It needs both the params and the views, so it
     * throws if called before onCreateView.
     */
    fun updateViews() {
        val pi = (requestParams)!!

        inputStartView!!.text = pi.productName

        // A checked box means a user-chosen value. For example, useNowDate = true unchecks the box
        // and disables the date button.
        dateCheckBox!!.isChecked = !pi.useNowDate
        timeCheckBox!!.isChecked = !pi.useNowTime

        // A missing request time is shown as the current time but is not stored.
        val requestTime = pi.requestTime ?: CalendarDate()
        dateButton?.let {
            it.isEnabled = dateCheckBox!!.isChecked
            it.setText(StringUtils.getNiceDate(requireContext(), requestTime, true, DateFormatType.SHORT))
            it.contentDescription = getString(
                R.string.haf_descr_date_prefix
            ) + " " + StringUtils.getNiceDate(
                requireContext(),
                requestTime,
                false,
                DateFormatType.DESCRIPTION
            )
        }
        timeButton?.let {
            it.isEnabled = timeCheckBox!!.isChecked
            val text =StringUtils.getNiceTime(requireContext(), requestTime)
            it.setText(text)
            it.contentDescription = getString(R.string.haf_descr_time_prefix) +
                    " " + text
        }

        val stop: Location? = pi.stop
        ViewUtils.setText(inputStopView, if (stop != null) stop.name else "")

        countryCheckBox?.let {
            // The box is checked only when a filter is configured and the params currently hold a
            // country filter.
            it.isChecked = (uicFilter != null && pi.countryFilter != null)
        }
    }

    private fun resetStop() {
        val pi = (requestParams)!!
        pi.stop = null
        updateViews()
    }

    private fun onCheckDate(source: View?) {
        val pi = (requestParams)!!
        // The click has already toggled the checkbox when this runs, so its new state is inverted
        // into useNowDate.
        pi.useNowDate = !dateCheckBox!!.isChecked
        updateViews()
    }

    private fun onCheckTime(source: View?) {
        val pi = (requestParams)!!
        pi.useNowTime = !timeCheckBox!!.isChecked
        updateViews()
    }

    private fun onResetTime() {
        val pi = (requestParams)!!
        // Resets both values to "now"; updateViews then unchecks both boxes and disables both
        // buttons.
        pi.useNowDate = true
        pi.useNowTime = true
        updateViews()
    }

    private fun onCheckCountry(source: View?) {
        val pi = (requestParams)!!
        // Stores the configured filter string itself when checked, and null when unchecked.
        pi.countryFilter = if (countryCheckBox!!.isChecked) uicFilter else null
        updateViews()
    }

    private fun onRequestTimeSelected(time: CalendarDate) {
        // Both pickers route here, and each result replaces the whole request time.
        requestParams!!.requestTime = time
        updateViews()
    }

    private fun onSearchClicked(offlineClick: Boolean) {
        val pi = (requestParams)!!
        // Copies the typed text and the checkbox states into the params just before resolving, so
        // the request matches what is on screen.
        pi.setName(inputStartView!!.text.toString())
        pi.useNowTime = !timeCheckBox!!.isChecked
        pi.useNowDate = !dateCheckBox!!.isChecked

        // A new resolver replaces the stored reference; a previously started one is not flagged as
        // cancelled.
        searchTask = LocationResolver(
            requireActivity(), this, viewNavigation, permissionsRequest,
            pi,
            TrainSearchResultListener(
                requireContext(),
                viewNavigation,
                offlineClick
            ), null
        )
        Thread(searchTask!!).start()
    }

    private inner class DatePickerClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val pi = (requestParams)!!
            // The picker starts from the current request time, which may be null.
            val picker = DateChooser(v.context, { onRequestTimeSelected(it) }, pi.requestTime)
            picker.show()
        }
    }

    private inner class TimePickerClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val pi = (requestParams)!!
            val picker = TimeChooser(v.context, { onRequestTimeSelected(it) }, pi.requestTime, true)
            picker.show()
        }
    }

    /**
     * Reports resolver outcomes. onResult shows a long toast when the formatter returns non-empty
     * error text. onDone opens the result screen with the serialized params and the offline flag
     * from the button that was clicked.
     */
    private class TrainSearchResultListener(
        private val context: Context,
        private val viewNavigation: ViewNavigation,
        offline: Boolean
    ) : LocationResolver.ResolveListener {
        private val offline: Boolean

        init {
            this.offline = offline
        }

        override fun onResult(requestParams: RequestParams?, errorCode: SearchInputError?, errorSourceLocation: Location?) {
            val inputErrorText =
                ErrorMessageFormatter.formatErrorForOutput(
                    context,
                    errorCode,
                    errorSourceLocation
                )
            if (!TextUtils.isEmpty(inputErrorText)) {
                UiUtils.showToast(context, inputErrorText, Toast.LENGTH_LONG)
            }
        }

        override fun onDone(params: RequestParams) {
            // The cast expects the resolver to hand back StationRequestParams and throws
            // ClassCastException for any other type.
            val requestParams = params as StationRequestParams
            val screen = TrainSearchResultScreen()
            screen.arguments = Bundle().apply {
                putString("request_params", requestParams.serialize(0))
                putBoolean("offline", offline)
            }
            viewNavigation.showScreen(screen, 7)
        }
    }

    companion object {
        const val ZERO: Int = 0

    }
}
