package app.talnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

/**
 * Space between the entries of a vertical list, filled with a divider drawable when one is given
 * (8 dp of blank space otherwise). shouldDecorate decides per position which entries get it.
 */
open class SpacingItemDecoration @JvmOverloads constructor(context: Context, @DrawableRes dividerRes: Int = 0) :
    RecyclerView.ItemDecoration() {

    private val divider: Drawable? = if (dividerRes != 0) AppCompatResources.getDrawable(context, dividerRes) else null
    private val spacing: Int = divider?.intrinsicHeight?.takeIf { it > 0 }
        ?: (8 * context.resources.displayMetrics.density).toInt()

    open fun shouldDecorate(position: Int): Boolean = true

    private fun decorates(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Space goes between entries, so the last one gets none.
        return position != RecyclerView.NO_POSITION && position < count - 1 && shouldDecorate(position)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (decorates(parent, view)) spacing else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (decorates(parent, child)) {
                val top = child.bottom
                drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + spacing)
                drawable.draw(c)
            }
        }
    }
}
