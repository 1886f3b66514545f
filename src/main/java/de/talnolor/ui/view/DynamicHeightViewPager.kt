/*
 * Sizes a ViewPager to the view set through setCurrentView. onMeasure measures that view within
 * the offered space minus padding. It then passes the view's size plus padding on to the normal
 * ViewPager measuring. With no current view, measuring is unchanged.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class DynamicHeightViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    private var currentView: View? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        currentView?.let { view ->
            val horizontalPadding = paddingStart + paddingEnd
            val verticalPadding = paddingTop + paddingBottom
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

            // Padding is removed from the offered sizes, clamped at zero, while the measure modes
            // are kept.
            val wrappedWidthSpec =
                View.MeasureSpec.makeMeasureSpec(
                    (MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding).coerceAtLeast(0),
                    widthMode
                )
            val wrappedHeightSpec =
                View.MeasureSpec.makeMeasureSpec(
                    (MeasureSpec.getSize(heightMeasureSpec) - verticalPadding).coerceAtLeast(0),
                    heightMode
                )
            view.measure(wrappedWidthSpec, wrappedHeightSpec)

            // Child size plus padding, capped at the size offered; the original mode is kept,
            // except that an unspecified height becomes the exact child height plus padding.
            val dispatchedWidthSpec = MeasureSpec.makeMeasureSpec(
                (view.measuredWidth + horizontalPadding).coerceAtMost(MeasureSpec.getSize(widthMeasureSpec)),
                widthMode
            )
            // Example: with 16 px top and bottom padding and a child 400 px high, an unspecified
            // height gives exactly 432 px, while an AT_MOST height of 300 px gives 300 px.
            val dispatchedHeightSpec = if (heightMode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(view.measuredHeight + verticalPadding, MeasureSpec.EXACTLY)
            } else MeasureSpec.makeMeasureSpec(
                (view.measuredHeight + verticalPadding).coerceAtMost(MeasureSpec.getSize(heightMeasureSpec)),
                heightMode
            )

            super.onMeasure(dispatchedWidthSpec, dispatchedHeightSpec)
        }
            ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Relayout is requested only when the view actually changes, so repeated calls with the same
     * view trigger no new layout pass.
     */
    fun setCurrentView(view: View?) {
        if (currentView != view) {
            currentView = view
            requestLayout()
        }
    }
}
