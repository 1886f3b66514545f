/*
 * Routes clicks from several views through one listener: the kind fixed at construction picks a
 * branch, and each branch casts owner to the type it needs, so an owner that doesn't match its
 * kind fails with a ClassCastException only when clicked. Kinds 1, 3 and 5 hand the click to a
 * Runnable or to a view's listener, kind 6 builds a partial-search dialog, and any kind outside 0
 * to 6 starts a trip search with owner as the DetailsNavigator.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.takemethere.view.TakeMeThereItemView
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.ViewUtils

// Click listener shared by several views; kind selects the action performed on owner.
class ClickDispatcher(
    private val owner: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // lacks TrainSearchHost, provideNavigation (another version's, in no file)
                // provideNavigation(owner as TrainSearchHost).execute(TrainSearch)
            }
            1 -> (owner as Runnable).run()
            2 -> {
                // lacks ViewController (another version's, in no file)
                // (owner as ViewController).viewNavigation.close()
            }
            3 -> {
                val takeMeThereView = owner as TakeMeThereView
                // Clicks on anything but an item view, or while no item listener is set, are
                // dropped without tracking.
                if (view is TakeMeThereItemView && takeMeThereView.itemClickListener != null) {
                    Webbug.trackEvent(
                        "takemethere-selected",
                        Webbug.Param("type", takeMeThereView.listenerKey)
                    )
                    // The candidate comes from the clicked item view, not from owner, so each row
                    // reports its own.
                    val candidate = view.candidate
                    takeMeThereView.itemClickListener.onItemClick(view, candidate)
                }
            }
            4 -> {
                // lacks onLocationViewClicked, LocationViewModel.label (another version's, in no file)
                // val locationView = owner as LocationView
                // onLocationViewClicked(locationView, locationView.viewModel.location, locationView.viewModel.label)
            }
            5 -> {
                val button = owner as OnlineOfflineSearchButton
                // A missing listener makes the click a no-op; otherwise it receives the offline
                // switch state at click time.
                button.searchListener?.onSearch(button.isOfflineSwitchChecked)
            }
            6 -> {
                val view2 = owner as ProductLineView
                val inflater = LayoutInflater.from(view2.context)
                val view1 = inflater.inflate(R.layout.haf_dialog_partialsearch, null)
                // With the flag absent or false the picker keeps the visibility the layout gives
                // it.
                val timeChooser = AppMainConfig.instance.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)
                if (timeChooser) {
                    val picker = view1.findViewById<NumberPicker>(de.talnolor.spf.R.id.picker_ps_time)
                    picker.minValue = 0
                    // Values 0 to maxValue index into displayedValues, so that array needs at
                    // least maxValue + 1 entries or NumberPicker throws.
                    picker.maxValue = view2.partialSearchOffsets.maxValue
                    picker.wrapSelectorWheel = false
                    picker.displayedValues = view2.partialSearchOffsets.displayedValues
                    picker.value = view2.partialSearchOffsets.currentValue
                    picker.visibility = View.VISIBLE
                }
                // the section's canSearch is ConnectionSection.isExpanded (as ProductLineView shows the button by it)
                val canSearchEarlier = view2.section!!.isExpanded(true)
                val canSearchLater = view2.section!!.isExpanded(false)
                // Each direction's radio button is shown only when the section allows searching
                // that way.
                ViewUtils.setVisible(view1.findViewById(de.talnolor.spf.R.id.radio_ps_earlier), canSearchEarlier)
                ViewUtils.setVisible(view1.findViewById(de.talnolor.spf.R.id.radio_ps_later), canSearchLater)
                // When only earlier is possible it is checked up front, e.g. earlier=true,
                // later=false leaves just the earlier button, already selected.
                if (!canSearchLater)
                    view1.findViewById<RadioButton>(de.talnolor.spf.R.id.radio_ps_earlier).isChecked = true

                // Cancel with a null listener only dismisses; OK hands the product line view and
                // the inflated dialog view to DialogClickListener3 with kind 3.
                AlertDialog.Builder(view2.context)
                    .setTitle(de.talnolor.spf.R.string.haf_partialsearch_button)
                    .setView(view1)
                    .setNegativeButton(de.talnolor.spf.R.string.haf_cancel, null)
                    .setPositiveButton(de.talnolor.spf.R.string.haf_ok, DialogClickListener3(3, view2, view1))
                    .show()
            }
            else -> TripSearchScreen.Builder().start(owner as DetailsNavigator)
        }
    }
}
