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

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
