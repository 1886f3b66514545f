/*
 * Routes a click to the presenter: index 0 selects a destination with false, and any other index
 * opens trip options.
 */
package app.talnolor

import android.view.View

class ConnectionRequestClickListener(
    val actions: ConnectionRequestPresenter,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> actions.selectDestination(false)
            else -> actions.openTripOptions()
        }
    }
}
