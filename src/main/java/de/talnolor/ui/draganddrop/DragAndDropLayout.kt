package de.talnolor.ui.draganddrop

import android.content.ClipData
import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.talnolor.HighlightableView
import de.talnolor.spf.R

/**
 * Container of a screen's drag and drop: a long press on a view inside it that carries an item under
 * the tag R.id.tag_drag_and_drop (history entries, take-me-there items, the request's locations) drags
 * that item; the views inside it that are [HighlightableView]s are the drop targets, highlighted while
 * an item is dragged and hovered. A drop on a target that accepts it is reported to the listener.
 */
class DragAndDropLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told of every accepted drop. */
    fun interface DragAndDropEventListener {
        fun onItemDropped(item: Any?, target: View)
    }

    private var listener: DragAndDropEventListener? = null
    private var hovered: View? = null
    private var downX = 0f
    private var downY = 0f
    private val longPress = Runnable { startDragAt(downX, downY) }

    fun setDragAndDropEventListener(listener: DragAndDropEventListener?) {
        this.listener = listener
    }

    /** The kids dial's avatar: the child with the id kidsapp_avatar_icon, kept at its default position. */
    val avatarView: View
        get() = findViewById(R.id.kidsapp_avatar_icon)

    var avatarDefaultX = 0f
        private set
    var avatarDefaultY = 0f
        private set

    fun setAvatarDefaultPosition(x: Float, y: Float) {
        avatarDefaultX = x
        avatarDefaultY = y
    }

    /** Puts the avatar's top left corner at (x, y) of this layout. */
    fun snapAvatar(x: Float, y: Float) {
        avatarView.x = x
        avatarView.y = y
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                postDelayed(longPress, android.view.ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = android.view.ViewConfiguration.get(context).scaledTouchSlop
                if (Math.abs(ev.x - downX) > slop || Math.abs(ev.y - downY) > slop) removeCallbacks(longPress)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> removeCallbacks(longPress)
        }
        return false
    }

    private fun startDragAt(x: Float, y: Float) {
        val source = findAt(this, x, y) { it.getTag(R.id.tag_drag_and_drop) != null } ?: return
        val item = source.getTag(R.id.tag_drag_and_drop)
        source.startDragAndDrop(ClipData.newPlainText("", ""), View.DragShadowBuilder(source), item, 0)
    }

    override fun onDragEvent(event: DragEvent): Boolean {
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> forTargets(this) { it.onDragStarted() }
            DragEvent.ACTION_DRAG_LOCATION -> {
                val target = findAt(this, event.x, event.y) { it is HighlightableView }
                if (target !== hovered) {
                    (hovered as HighlightableView?)?.onDragExited()
                    (target as HighlightableView?)?.onDragEntered()
                    hovered = target
                }
            }
            DragEvent.ACTION_DROP -> {
                val target = findAt(this, event.x, event.y) { it is HighlightableView } ?: return false
                hovered = null
                if ((target as HighlightableView).onDrop()) {
                    listener?.onItemDropped(event.localState, target)
                    return true
                }
                return false
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                hovered = null
                forTargets(this) { it.onDragEnded() }
            }
        }
        return true
    }

    private fun forTargets(group: ViewGroup, action: (HighlightableView) -> Unit) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is HighlightableView) action(child)
            if (child is ViewGroup) forTargets(child, action)
        }
    }

    /** The innermost visible view under (x, y) of this layout that matches. */
    private fun findAt(group: ViewGroup, x: Float, y: Float, matches: (View) -> Boolean): View? {
        val here = IntArray(2)
        getLocationInWindow(here)
        var found: View? = null
        fun walk(parent: ViewGroup) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child.visibility != View.VISIBLE) continue
                val pos = IntArray(2)
                child.getLocationInWindow(pos)
                val left = pos[0] - here[0]
                val top = pos[1] - here[1]
                if (x >= left && x < left + child.width && y >= top && y < top + child.height) {
                    if (matches(child)) found = child
                    if (child is ViewGroup) walk(child)
                }
            }
        }
        walk(group)
        return found
    }
}
