/*
 * Handles map button taps: the bicycles id opens a booking map through the fragment's navigation,
 * and every other id starts the current position resolver.
 */
package app.talnolor

import android.view.View

import de.talnolor.utils.CurrentPositionResolver

class MapButtonClickListener(private val fragment: MapFragment, private val buttonId: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val fragment = fragment
        when (buttonId) {
            BUTTON_ID_BICYCLES -> {
                FragmentUtils.getNavigation(fragment).navigate(BookingMapFragment.Factory.newInstance(false, "nextbike", null, null, 25),
                    7)
            }

            else -> {
                // Throws if the resolver value is still null when the button is tapped.
                fragment.getCurrentPositionResolver().value!!.startOnNewThread()
            }
        }
    }

    companion object {
        val BUTTON_ID_LOCATION = 1
        val BUTTON_ID_BICYCLES = 0
    }
}
