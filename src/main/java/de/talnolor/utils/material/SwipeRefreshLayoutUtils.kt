package de.talnolor.utils.material

import android.util.TypedValue
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

object SwipeRefreshLayoutUtils {
    /**
     * Colours the refresh indicator of the layout in the accent colour of its theme.
     */
    @JvmStatic
    fun setSwipeRefreshColors(layout: SwipeRefreshLayout) {
        val value = TypedValue()
        if (layout.context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) {
            layout.setColorSchemeColors(value.data)
        }
    }
}
