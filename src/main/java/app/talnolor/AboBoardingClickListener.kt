/*
 * Handles a click on the abo onboarding screen in one of two modes chosen by kind. Kind 0 starts
 * the subscription through the fragment. Any other kind opens a dialog of the stops that follow
 * the chosen start stop on the selected journey.
 */
package app.talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.Location
import de.talnolor.spf.R

class AboBoardingClickListener(
    val fragment: AboBoardingFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.subscribeAbo(fragment.requireActivity(), FragmentUtils.getNavigation(fragment))
            else -> {
                val builder = AlertDialog.Builder(fragment.requireContext())
                builder.setTitle(fragment.requireContext().resources.getString(R.string.haf_push_target))
                val viewModel = fragment.viewModel
                val journey = viewModel.selectedJourney.value
                val stops: List<KeyValuePair<Location, Int>>
                if (journey != null) {
                    val list = ArrayList<KeyValuePair<Location, Int>>()
                    val allStops = journey.allStops
                    val startIndex = viewModel.startIndex.value ?: 0
                    // Starts one after startIndex (0 when unset), so with startIndex 2 and 6 stops
                    // the candidates are indices 3 to 5. Stops with a negative arrival time are
                    // left out.
                    for (i in startIndex + 1 until allStops.stopCount) {
                        val stop = allStops.getStop(i)
                        if (stop.arrivalTime >= 0) {
                            list.add(KeyValuePair(stop.location, i))
                        }
                    }
                    stops = list
                } else {
                    stops = emptyList()
                }
                val locationAdapter = fragment.buildLocationAdapter(stops)
                // The stored value is the stop's index in allStops, not its row in the dialog.
                builder.setAdapter(locationAdapter) { _, which -> viewModel.endIndex.value = locationAdapter.getItem(which)!!.value }
                builder.show()
            }
        }
    }
}
