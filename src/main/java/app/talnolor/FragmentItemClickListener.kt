/*
 * Opens the event details screen for a clicked list item, using the hosting events fragment's
 * activity and navigation and the clicked view.
 */
package app.talnolor

import android.view.View
import de.talnolor.ui.view.CustomListView

internal class FragmentItemClickListener(private val fragment: EventsListFragment) :
    CustomListView.OnItemClickListener {
    override fun onItemClick(i: Int, view: View, customListView: CustomListView) {
        EventDetailsFragment.open(fragment.requireActivity(), FragmentUtils.getNavigation(fragment), view)
    }
}
