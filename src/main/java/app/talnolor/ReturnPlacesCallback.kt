/*
 * Rebuilds a radio group of return places when a new list differs from the one the fragment last
 * stored. The lists are compared with containsAll in both directions, so a reordered list with the
 * same entries leaves the buttons untouched. On a change, the pending end-usage request is
 * cleared, one button per place is recreated with vertical margins and its own check listener, and
 * the list is stored in fragment.items for the next comparison.
 */
package app.talnolor

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

/**
 * Updates the selection options when a new list of return places is received
 *
 * @param fragment owner
 * @param returnPlacesListView radio group to populate with the return places
 */
class ReturnPlacesCallback(
    val fragment: EmobilEndRideFragment,
    val returnPlacesListView: RadioGroup
) : (List<Pair<String, String?>>?) -> Unit {

    override fun invoke(returnPlaces: List<Pair<String, String?>>?) {
        // A null list is ignored and the current buttons stay.
        if (returnPlaces != null) {
            val currentPlaces = fragment.items
            if (currentPlaces == null ||
                    !returnPlaces.containsAll(currentPlaces) ||
                    !currentPlaces.containsAll(returnPlaces)
            ) {
                // Reset before the old buttons are removed, because the place previously checked
                // no longer has a button.
                fragment.getViewModel2().endUsageRequest.value = null

                // clear radio buttons
                returnPlacesListView.removeAllViews()

                // add radio buttons for each return place
                val spaceBetweenButtons =
                    fragment.getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_large)
                for (place in returnPlaces) {
                    val radioButton = RadioButton(returnPlacesListView.getContext())
                    val layoutParams: ViewGroup.MarginLayoutParams =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    // The same spacing is set above and below, so neighbouring buttons end up
                    // separated by twice that value.
                    layoutParams.setMargins(0, spaceBetweenButtons, 0, spaceBetweenButtons)
                    radioButton.setLayoutParams(layoutParams)
                    // The label is the second element of the pair, which may be null; the first
                    // element is only carried to the check listener.
                    radioButton.setText(place.second)
                    radioButton.setOnCheckedChangeListener(
                        ReturnPlaceCheckListener(
                            fragment,
                            place
                        )
                    )

                    returnPlacesListView.addView(radioButton)
                }

                // store current return places
                fragment.items = returnPlaces
            }
        }
    }
}
