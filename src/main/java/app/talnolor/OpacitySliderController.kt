/*
 * Opens the popup from the constructor, so building the controller shows the slider at once; the
 * popup is the only state kept. The seek bar runs from 0 to 100 and stands for the opacity
 * fraction 0 to 1, read once at start and written back on each drag.
 */
package app.talnolor

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import android.widget.SeekBar
import de.talnolor.map.viewmodel.MapViewModel

/**
 * The location flyout's opacity slider: a popup at [anchor] (the reachability button) whose seek bar
 * sets the view model's reachability opacity, until [destroy].
 */
class OpacitySliderController(activity: Activity, private val mapViewModel: MapViewModel, anchor: View) {

    private val popup: PopupWindow

    init {
        val seekBar = SeekBar(activity).apply {
            max = 100
            // A missing opacity counts as fully opaque (1f, so 100); a fraction is cut down, e.g.
            // 0.355 gives 35.
            progress = ((mapViewModel.reachabilityOpacity.value ?: 1f) * 100).toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only the user's drags are written back, so setting the progress in code does
                    // not change the opacity; 42 becomes 0.42f.
                    if (fromUser) mapViewModel.reachabilityOpacity.value = progress / 100f
                }

                override fun onStartTrackingTouch(bar: SeekBar) {}

                override fun onStopTrackingTouch(bar: SeekBar) {}
            })
        }
        // The popup is at least half the screen wide, e.g. a 120 px anchor on a 1080 px screen
        // gives 540 px.
        popup = PopupWindow(seekBar, anchor.width.coerceAtLeast(anchor.resources.displayMetrics.widthPixels / 2), android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.showAsDropDown(anchor)
    }

    fun destroy() {
        popup.dismiss()
    }
}
