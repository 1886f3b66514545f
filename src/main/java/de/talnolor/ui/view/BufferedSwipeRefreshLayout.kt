package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * SwipeRefreshLayout carrying a buffered flag that this class itself never reads.
 */
class BufferedSwipeRefreshLayout(
    context: Context, attrs: AttributeSet?
) : SwipeRefreshLayout(context, attrs) {

    var buffered: Boolean = false

    /**
     * Shows the refresh indicator while [loading], only once it has lasted [delayMillis] (a short
     * load shows none); hides it when loading ends.
     */
    fun setCurrentlyLoading(loading: Boolean, delayMillis: Long) {
        buffered = loading
        if (loading) {
            postDelayed({ isRefreshing = buffered }, delayMillis)
        } else {
            isRefreshing = false
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
