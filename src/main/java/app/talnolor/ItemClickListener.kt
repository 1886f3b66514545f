/*
 * Forwards a CustomListView item click to OverlayActions with the screen's activity, its
 * navigation and the clicked view, ignoring the index.
 */
package app.talnolor

import android.view.View
import de.talnolor.ui.view.CustomListView

class ItemClickListener(val screen: ItemListScreen) : CustomListView.OnItemClickListener {
    override fun onItemClick(index: Int, clickedView: View, parent: CustomListView) {
        OverlayActions.handleItemClick(screen.requireActivity(), FragmentUtils.getNavigation(screen), clickedView)
    }
}
