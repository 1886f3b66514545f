/*
 * Builds the mobility map settings screen from one snapshot of the map view model's product state.
 * A list adapter gets the configuration, that snapshot, the params and the view model, and the
 * hint text shows only when the adapter reports showHint. A train-number checkbox is set up from
 * the same snapshot and writes changes back into the view model's product state through an inner
 * listener. The constructor sets the title and default actions, and the train position mode button
 * field is only set once onCreateView has run.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes.ZugPosMode
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.ViewUtils

class MobilityMapSettingsFragment(
    private val mapViewModel: MapViewModel,
    private val configuration: MapConfiguration?,
    params: MapScreenParams
) : ScreenHolder() {
    private val params: MapScreenParams
    private var trainPosModeButton: ComplexButton? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: ViewGroup =
            inflater.inflate(R.layout.haf_screen_combined_mobilitymap_settings, container, false) as ViewGroup
        val listView = view.findViewById<CustomListView>(R.id.list_mobilitymap_settings)
        // Read once for each view creation and not observed, so later changes to the live value do
        // not update this view; a null snapshot leaves the checkbox unchecked and hidden.
        val prodState = mapViewModel.productsLive.value
        val adapter = MobilityMapSettingsAdapter(
            requireContext(),
            configuration,
            prodState,
            params, mapViewModel
        )
        listView.adapter = adapter
        val hintTextView = view.findViewById<TextView>(R.id.text_mobilitymap_settings_hint)
        ViewUtils.setVisible(hintTextView, adapter.showHint)
        val trainNumberOnCheckedChangeListener: CompoundButton.OnCheckedChangeListener =
            TrainNumberCheckedListener()
        val trainNumberCheckbox = view.findViewById<CheckBox>(R.id.check_livemap_trainnumbers)
            if (trainNumberCheckbox != null) {
                // The box starts checked only for a non-null state whose train number state is
                // Activated; it is set before any listener is attached, so this initial value
                // publishes nothing.
                trainNumberCheckbox.isChecked = prodState != null && prodState.trainNumberState == LiveMapState.TrainNumberState.Activated
                val config = if (prodState == null) null else prodState.liveMap
                val showTrainNumberOption = config?.showTrainNumberOption
                // Hidden if there is no state, the live map config or its showTrainNumberOption is
                // missing, the live map is disabled, the option is false, or train numbers are
                // NotAvailable; only otherwise does the box get a listener.
                if (prodState == null || showTrainNumberOption == null
                    || !prodState.liveMapEnabled || !showTrainNumberOption || prodState.trainNumberState == LiveMapState.TrainNumberState.NotAvailable
                ) {
                    trainNumberCheckbox.visibility = View.GONE
                } else {
                    trainNumberCheckbox.setOnCheckedChangeListener(trainNumberOnCheckedChangeListener)
                }
            }
            val trainPosModeButton = view.findViewById<ComplexButton>(R.id.button_livemap_trainposmode)
        // Kept on the fragment beyond this call; it is null when the layout has no such view.
        this.trainPosModeButton = trainPosModeButton
        // When present, the button is hidden regardless of the product state.
        if (trainPosModeButton != null) {
            // A mode picker makes sense only with at least two available modes, so fewer than two
            // hides the button.
            // lacks LiveMapState.trainPosMode/availableTrainPosModes() and ModeSelectionListener (another version's, in no file): no modes, so hidden
            trainPosModeButton.visibility = View.GONE
            // if (prodState == null || !prodState.liveMapEnabled || prodState.availableTrainPosModes().size < 2) {
            //     trainPosModeButton.visibility = View.GONE
            // } else {
            //     trainPosModeButton.setSummaryText(mapViewModel.productStateObserver.value?.let { getTrainPosModeLabel(it.trainPosMode) })
            //     trainPosModeButton.setOnClickListener(ClickDispatcher3(this, 6))
            // }
        }
        return view
    }

    /**
     * Maps each listed ZugPosMode to its string resource; a null mode or any other value throws
     * DecodeFailure, so callers must pass one of these modes.
     */
    fun getTrainPosModeLabel(mode: ZugPosMode?): String {
        return when (mode) {
            ZugPosMode.REPORT_ONLY -> resources.getString(R.string.haf_livemap_trainposmode_report_only)
            ZugPosMode.CALC -> resources.getString(R.string.haf_livemap_trainposmode_calc)
            ZugPosMode.CALC_FOR_REPORT_START -> resources.getString(R.string.haf_livemap_trainposmode_calc_for_report_start)
            ZugPosMode.CALC_REPORT -> resources.getString(R.string.haf_livemap_trainposmode_calc_report)
            ZugPosMode.CALC_ONLY -> resources.getString(R.string.haf_livemap_trainposmode_calc_only)
            ZugPosMode.CALC_FOR_REPORT -> resources.getString(R.string.haf_livemap_trainposmode_calc_for_report)
            ZugPosMode.REPORT_ONLY_WITH_STOPS -> resources.getString(R.string.haf_livemap_trainposmode_report_only_with_stops)
            else -> throw DecodeFailure()
        }
    }

    /**
     * Runs at construction, before any view exists: it stores params for the adapter, turns on
     * default actions and sets the settings title.
     */
    init {
        this.params = params
        hasDefaultActions = true
        setTitle(R.string.haf_action_settings)
    }

    /**
     * Inner so it can reach mapViewModel; it ignores events from any view other than the train
     * number checkbox.
     */
    inner class TrainNumberCheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
            if (buttonView.id == R.id.check_livemap_trainnumbers) {
                // Uses the button's current checked value, so ticking the box yields Activated and
                // clearing it yields Deactivated.
                val state = if (buttonView.isChecked) LiveMapState.TrainNumberState.Activated else LiveMapState.TrainNumberState.Deactivated
                // only publish a new state when the train number state really changes
                if (state != mapViewModel.productState.value?.trainNumberState) {
                    // Publishes a copy of the current product state with only trainNumberState
                    // replaced, keeping every other field as it was.
                    updateValue(
                        mapViewModel.productState,
                        mapViewModel.productState.value?.copy(
                           trainNumberState = state
                        )
                    )
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
