package de.talnolor.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that does not handle the touch event flow.
 */
class PassiveTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Always reports the touch as unhandled so it passes on to the parent, even for links or
        // selectable text.
        return false
    }
}
