package de.talnolor.slidinguppanel

import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Space
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The map flyout's sliding panel: dragged by the finger, it settles at the nearest stop (collapsed, anchored, expanded); a third
 * child (the flyout's footer with its buttons) stays pinned below the panel and leaves the screen with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class SlidingUpPanelLayoutTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun touch(panel: SlidingUpPanelLayout, action: Int, y: Float, time: Long) {
        val event = MotionEvent.obtain(0, time, action, 500f, y, 0)
        panel.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun aSlowDragReleasedNearTheAnchorSettlesThereAndHidingMovesThePanelOffScreen() {
        val layout = SlidingUpPanelLayout(context)
        layout.addView(View(context))
        val panelView = View(context)
        layout.addView(panelView)
        val footer = Space(context).apply { minimumHeight = 100 }
        layout.addView(footer)
        layout.panelHeight = 100
        val states = ArrayList<SlidingUpPanelLayout.PanelState>()
        layout.addPanelListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState,
                                             newState: SlidingUpPanelLayout.PanelState) {
                states.add(newState)
            }

            override fun onPanelSlide(panel: View) {}
        })
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1000, 1100)
        // Collapsed, only the panel's 100 px show, above the footer's 100.
        assertEquals(900, panelView.top)

        // Past the touch slop, then up by 440 px of the 900 px range, held still before letting go: no fling.
        touch(layout, MotionEvent.ACTION_DOWN, 950f, 0)
        touch(layout, MotionEvent.ACTION_MOVE, 900f, 1000)
        touch(layout, MotionEvent.ACTION_MOVE, 460f, 2000)
        touch(layout, MotionEvent.ACTION_MOVE, 460f, 3000)
        touch(layout, MotionEvent.ACTION_UP, 460f, 4000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(listOf(SlidingUpPanelLayout.PanelState.DRAGGING, SlidingUpPanelLayout.PanelState.ANCHORED), states)
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, layout.panelState)
        assertEquals(450, panelView.top)
        assertEquals(1000, footer.top)

        layout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, layout.panelState)
        assertEquals(1100, panelView.top)
        // laid out again (as a new provider's footer is put in), the hidden footer stays off screen
        layout.requestLayout()
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1000, 1100)
        assertEquals(1100, footer.top)
    }

    @Test
    fun collapsingWhileTheExpandAnimationRunsStopsItAndKeepsThePanelCollapsed() {
        val layout = SlidingUpPanelLayout(context)
        layout.addView(View(context))
        val panelView = View(context)
        layout.addView(panelView)
        layout.panelHeight = 100
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1000, 1100)

        layout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        // Still COLLAPSED while the animation runs: asked for again, the panel stays instead of expanding.
        layout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, layout.panelState)
        assertEquals(1000, panelView.top)
    }
}
