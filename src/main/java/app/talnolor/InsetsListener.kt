/*
 * As a window-insets listener, copies the system bar insets into the SkippingOffsetLinearLayout
 * passed as data and schedules a redraw.
 */
package app.talnolor

import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import de.talnolor.widget.SkippingOffsetLinearLayout

class InsetsListener(@JvmField val data: Any?) : ActivityResultCallback<Any?>, OnApplyWindowInsetsListener {
    override fun onActivityResult(result: Any?) {
        // lacks ConfigTags (another version's, in no file)
        // val tags = data as ConfigTags
        // val input = result as String?
        // if (input != null) {
        //     tags.inputField.setText(input)
        // }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // data must be that layout here, or the cast throws ClassCastException.
        val layout = data as SkippingOffsetLinearLayout
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        layout.insets.set(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom
        )

        // Drawing is turned off when the bars take no space or there is no insetBackground, so
        // onDraw is skipped.
        layout.setWillNotDraw(
            systemBars == Insets.NONE || layout.insetBackground == null
        )
        ViewCompat.postInvalidateOnAnimation(layout)
        // CONSUMED leaves no insets for the layout's children to apply again.
        return WindowInsetsCompat.CONSUMED
    }
}
