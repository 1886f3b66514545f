package app.talnolor

import android.view.View
import com.google.android.material.snackbar.Snackbar
import de.talnolor.spf.R
import de.talnolor.ui.view.HorizontalSwipeLayout
import de.talnolor.utils.material.SnackbarUtils

/**
 * Swiping the departure board's option description away resets the options; the snackbar's undo
 * puts the request from before the swipe back.
 */
class OptionsSwipeListener(private val fragment: StationTableRequestFragment) : HorizontalSwipeLayout.SwipeListener {

    override fun onSwipe(layout: HorizontalSwipeLayout) {
        val presenter = fragment.stationTablePresenter ?: return
        val requestState = fragment.dataProvider.getRequest()
        presenter.resetOptions()
        val view = fragment.view?.rootView?.findViewById<View>(android.R.id.content) ?: return
        SnackbarUtils.createSnackbar(view, fragment.getString(R.string.haf_undo_delete_option), Snackbar.LENGTH_SHORT)?.let {
            it.setAction(fragment.getString(R.string.haf_undo)) { fragment.dataProvider.setRequest(requestState) }
            it.show()
        }
    }
}
