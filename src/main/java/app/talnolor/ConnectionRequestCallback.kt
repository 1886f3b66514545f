package app.talnolor

import android.view.View
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.draganddrop.DragAndDropLayout
import de.talnolor.ui.planner.screen.ConnectionRequestScreen

/**
 * The connection request screen's back action and the receiver of its drag and drop: a location
 * dropped on the start or target field becomes that end of the request.
 */
class ConnectionRequestCallback(private val screen: ConnectionRequestScreen) :
    TalnolorDialogFragment.BackAction, DragAndDropLayout.DragAndDropEventListener {

    /** Back while a search runs cancels the search and stays on the screen. */
    override fun run(): Boolean {
        val presenter = screen.presenter
        if (presenter.locationTask == null) {
            return false
        }
        presenter.cancelRequest()
        return true
    }

    override fun onItemDropped(item: Any?, target: View) {
        val location = item as? Location ?: return
        when (target.id) {
            R.id.input_start -> screen.presenter.onLocationSelected(location, 100)
            R.id.input_target -> screen.presenter.onLocationSelected(location, 200)
        }
    }
}
