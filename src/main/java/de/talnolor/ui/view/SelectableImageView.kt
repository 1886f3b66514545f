package de.talnolor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.talnolor.common.R
import de.talnolor.utils.AppUtils

/**
 * An image view that allows selection and gets additional visual feedback when selected.
 */
class SelectableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var drawableIdentityHash = 0
    private var selectionDrawable: Drawable? = null
    private val selectedColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(
            context, R.color.haf_control_activated
        ), PorterDuff.Mode.SRC_ATOP
    )
    private val selectionPadding = AppUtils.dpToPx(context, 2f)

    /**
     * Invalidate is used as a hook to rebuild the highlight copy whenever the drawable instance
     * changes.
     */
    override fun invalidate() {
        super.invalidate()
        // Prepare the selection drawable if foreground was changed
        val drawable = getDrawable()
        if (drawable == null) {
            selectionDrawable = null
            return
        }
        // Get a hashcode for this drawable instance
        val hash = System.identityHashCode(drawable)
        if (hash == drawableIdentityHash) {
            // Drawable did not change
            return
        }
        drawableIdentityHash = hash
        // Made a separate mutated copy of the current drawable as the new selection drawable
        selectionDrawable = drawable.constantState?.newDrawable()?.mutate()?.apply {
            val drawBounds: Rect = bounds
            // Grows the bounds by the intrinsic size plus padding on each side; with bounds 0..0,
            // a 24px icon and 2px padding the result is -2..26.
            drawBounds.right += drawBounds.left + getDrawable().intrinsicWidth + selectionPadding
            drawBounds.left -= selectionPadding
            drawBounds.bottom += drawBounds.top + getDrawable().intrinsicHeight + selectionPadding
            drawBounds.top -= selectionPadding
            // Tints the copy with the activated colour so it shows as a coloured halo behind the
            // image.
            colorFilter = selectedColorFilter
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Optionally draw the selectionDrawable on the canvas, if the selection is active
        if (canvas != null && isSelected) {
            // Drawn before super so the original image stays on top of the highlight.
            selectionDrawable?.draw(canvas)
        }
        super.onDraw(canvas)
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        super.onInitializeAccessibilityEvent(event)
        event?.isChecked = isSelected
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        info?.apply {
            isChecked = isSelected
            // Once selected, the view is no longer offered as checkable or clickable to
            // accessibility services, so selection cannot be toggled off this way.
            isCheckable = !isSelected
            isClickable = !isSelected
            if (isSelected) {
                removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            } else {
                addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            }
        }
    }
}
