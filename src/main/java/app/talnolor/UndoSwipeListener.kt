/*
 * Reacts to a swipe on a HorizontalSwipeLayout. It snapshots the request state, copies the request
 * parameters, resolves the current position in ANY_INPUT mode, and shows an undo snackbar whose
 * action receives the snapshot.
 */
package app.talnolor

import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import de.talnolor.ui.view.HorizontalSwipeLayout

class UndoSwipeListener(private val actions: ConnectionRequestPresenter) : HorizontalSwipeLayout.SwipeListener {

    override fun onSwipe(layout: HorizontalSwipeLayout) {
        // The copy is taken before copyRequestParams so the undo action holds the state from
        // before the swipe.
        val requestState = actions.requestHolder.copyValue()
        actions.copyRequestParams()
        if (actions.searchTrigger == MainConfig.AutoStartMode.ANY_INPUT) {
            actions.currentPosListener.onLocationResolved()
        }
        val text = actions.context.getString(R.string.haf_undo_delete_option)
        actions.snackbar = actions.showSnackbar(text, actions.context.getString(R.string.haf_undo),
            UndoAction(actions, requestState))
    }
}
