/*
 * End-ride screen for a booked e-mobility vehicle. createContent inflates the layout and ties view
 * model LiveData to it: stations become radio buttons, the end request enables the button, the
 * vehicle type sets the texts, and the booking state opens dialogs. The button calls endUsage. An
 * error opens a support dialog, guarded by isSupportDialogShown. A cancel opens a ride-over dialog
 * whose button navigates back.
 */
package app.talnolor

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy
import de.talnolor.spf.R

open class EmobilEndRideFragment : BookingDetailsFragment() {
    /**
     * Created on the first getViewModel2 call, from a store keyed by loginTag and a factory with
     * the application and booking service; that call needs an attached activity.
     */
    private val viewModelLazy = ViewModelLazy(
        BookingViewModel::class,
        { FragmentUtils.getViewModelStore(requireActivity(), this, loginTag) },
        { ViewModelFactory(requireActivity().application, getBookingService()) }
    )
    @JvmField
    var items: List<Pair<String, String?>>? = null
    @JvmField
    var dialogTextResId: Int = R.string.haf_xbook_emobil_car_end_ride_dialog_text

    override fun getViewModel2(): BookingViewModel {
        return viewModelLazy.value
    }

    override fun clearContainer() {
        items = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_xbook_emobil_end_ride_title)
    }

    override fun createContent(inflater: LayoutInflater, container: ConstraintLayout): View {
        // Runs before inflation and before any observer is registered.
        applyNavigationArgs()
        val content = inflater.inflate(de.talnolor.android.R.layout.haf_screen_emobil_end_ride, container, false)
        val description = content.findViewById<TextView>(de.talnolor.android.R.id.text_emobil_end_ride)
        val list = content.findViewById<RadioGroup>(de.talnolor.android.R.id.list_emobil_return_places)
        val button = content.findViewById<Button>(de.talnolor.android.R.id.button_emobil_end_ride)
        bindSupportButton(content.findViewById(R.id.button_msp_support))

        button.setOnClickListener {
            getViewModel2().endUsage()
        }

        getViewModel2().stationEntries.observe(viewLifecycleOwner) { stations ->
            if (stations == null) return@observe
            // Old buttons are removed so that each new emission rebuilds the list rather than
            // appending to it.
            list.removeAllViews()
            for (index in 0..stations.lastIndex) {
                val ll = LayoutInflater.from(requireContext()).inflate(
                    de.talnolor.android.R.layout.haf_v_listitem_emobil_return_place, list, false
                ) as? RadioButton ?: continue
                ll.text = stations[index].second
                // The button id equals its list position, e.g. three stations give ids 0, 1 and 2.
                ll.id = index
                // the checked place is the one the ride ends at
                ll.setOnCheckedChangeListener(ReturnPlaceCheckListener(this, stations[index]))
                // The listener is set first, so checking the DEFAULT_INDEX station here also
                // reports it as the chosen place.
                ll.isChecked = index == DEFAULT_INDEX
                list.addView(ll)
            }
        }

        // Any non-null request value enables the button, whatever it contains; null disables it.
        getViewModel2().endUsageRequest.observe(viewLifecycleOwner) { enabled ->
            button.isEnabled = enabled != null
        }

        // the texts of the vehicle's kind (EmobilEndRideLambda: pedelec or car)
        getViewModel2().vehicleType.observe(viewLifecycleOwner) { vehicleType ->
            EmobilEndRideLambda(this, description).invoke(vehicleType ?: VehicleType.TYPE_UNKNOWN)
        }

        // While the support dialog is open, state changes are dropped, not kept for later.
        getViewModel2().bookingState.observe(viewLifecycleOwner) { state ->
            if (isSupportDialogShown) {
                return@observe
            }
            when (state) {
                is BookingState.Error -> {
                    // The dialog opens only when the content comes back as true; false or null is
                    // ignored.
                    if (state.getContentIfNotHandled() == true) {
                        showSupportDialog(this)
                    }
                }

                is BookingState.Canceled -> {
                    // A detached fragment has no activity, and then no dialog is shown.
                    val ac = activity
                    if (ac != null) {
                        showBookingDetailsDialog(
                            ac,
                            this,
                            state.data as? String
                        )
                    }
                }

                else -> {
                    //NOP
                }
            }
        }
        return content
    }

    /** A support dialog is open. */
    var isSupportDialogShown = false

    /** Tells that the ride could not be ended; the screen's support button leads to the provider's support. */
    fun showSupportDialog(fragment: EmobilEndRideFragment) {
        // Set before show and cleared on dismiss; the bookingState observer reads it to avoid
        // stacking dialogs.
        isSupportDialogShown = true
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(R.string.haf_xbook_error_operation)
            .setPositiveButton(R.string.haf_ok, null)
            .setOnDismissListener { isSupportDialogShown = false }
            .show()
    }

    /** Tells that the ride is over (with the provider's message, if any); its button goes back to the booking. */
    fun showBookingDetailsDialog(activity: Activity, fragment: EmobilEndRideFragment, message: String?) {
        // The message is state data when it is a String, otherwise the text of dialogTextResId;
        // the dialog cannot be cancelled, so only its button closes it and goes back.
        AlertDialog.Builder(activity)
            .setTitle(R.string.haf_xbook_emobil_end_ride_dialog_title)
            .setMessage(message ?: activity.getString(fragment.dialogTextResId))
            .setPositiveButton(R.string.haf_xbook_emobil_end_ride_dialog_positive) { _, _ -> FragmentUtils.getNavigation(fragment).goBack() }
            .setCancelable(false)
            .show()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
