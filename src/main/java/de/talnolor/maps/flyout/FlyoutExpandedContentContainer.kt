/*
 * Lays out every child in the same spot, the top-left corner inside its padding, so later children
 * draw over earlier ones. onMeasure runs first: it measures each child against the parent spec
 * minus padding, then sizes the container itself. Under AT_MOST the container wraps its widest and
 * tallest child; under any other mode it takes the spec size. onLayout only reads the measured
 * sizes that onMeasure stored.
 */
package de.talnolor.maps.flyout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children

class FlyoutExpandedContentContainer(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (view in children) {
            // Children are placed relative to this view, and l, t, r and b are ignored; each child
            // keeps its own measured size.
            view.layout(paddingLeft, paddingTop, paddingLeft + view.measuredWidth, paddingTop + view.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val horizontalPaddings = paddingRight + paddingLeft
        val verticalPaddings = paddingBottom + paddingTop

        // Children must be measured before the AT_MOST branches below, because those read each
        // child's measuredWidth and measuredHeight.
        for (child in children) {
            child.measure(
                makeChildMeasureSpec(widthMeasureSpec, child.layoutParams.width, horizontalPaddings),
                makeChildMeasureSpec(heightMeasureSpec, child.layoutParams.height, verticalPaddings)
            )
        }

        // EXACTLY and UNSPECIFIED both take the spec size as it stands.
        val measuredWidth = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> {
                // Example: AT_MOST 400 with 16 padding per side and children 120 and 200 wide
                // gives 32 + 200 = 232; with no children only the 32 of padding remains.
                horizontalPaddings + (children.maxOfOrNull { it.measuredWidth } ?: 0)
            }
            else -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
        }

        val measuredHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> {
                verticalPaddings + (children.maxOfOrNull { it.measuredHeight } ?: 0)
            }
            else -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    companion object {
        /**
         * JvmStatic lets Java code call this as a static method on the class.
         */
        @JvmStatic
        fun makeChildMeasureSpec(measureSpec: Int, childDimension: Int, padding: Int): Int {
            // Size left after padding, e.g. a 300 spec with 16 padding leaves 284; it stays at
            // 0 if the padding exceeds the spec size.
            val size = (MeasureSpec.getSize(measureSpec) - padding).coerceAtLeast(0)

            // The parent mode is not read: WRAP_CONTENT always gets AT_MOST, MATCH_PARENT gets
            // EXACTLY, and a fixed size is used as given even when it exceeds the space left, e.g.
            // 500 within 284 stays EXACTLY 500.
            return when (childDimension) {
                LayoutParams.WRAP_CONTENT ->
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
                LayoutParams.MATCH_PARENT ->
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                else ->
                    MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY)
            }
        }
    }

}
