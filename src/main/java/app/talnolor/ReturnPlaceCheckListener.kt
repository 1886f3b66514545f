/*
 * Stores a fixed return place as the fragment's end-usage request whenever a compound button
 * becomes checked.
 */
package app.talnolor

import android.widget.CompoundButton

public class ReturnPlaceCheckListener(
    @JvmField val fragment: EmobilEndRideFragment,
    @JvmField val returnPlace: Pair<String, String?>,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
        // Unchecking leaves the request unchanged.
        if (b) {
            fragment.getViewModel2().endUsageRequest.value = returnPlace
        }
    }
}
