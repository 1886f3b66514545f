package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import de.talnolor.android.R

/**
 * The legend of the reachability overlay in the location flyout: the travel times that the overlay
 * shows (up to the configured maximum), or a progress while the calculation runs.
 */
class ReachabilityLegendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val progress = ProgressBar(context)
    private val legend = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(progress)
        addView(legend)
        setLoading(false)
    }

    /** The longest travel time of the overlay, in minutes. */
    fun setMaxDuration(minutes: Int) {
        legend.text = context.getString(R.string.haf_map_reachability_legend, minutes)
    }

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) VISIBLE else GONE
        legend.visibility = if (loading) GONE else VISIBLE
    }
}
