package app.talnolor

import android.view.View

/**
 * The body that a [LocationFlyoutExtension] gives the detailed location flyout, in place of a departure
 * board. It tells its [listener] when it changed, so that the flyout shows it anew.
 */
abstract class FlyoutContent {
    abstract val view: View?

    var listener: ContentUpdateListener? = null

    /** The flyout type the content is tracked as, or null for the location's own. */
    open fun typeName(): String? = null

    open fun onCollapsed() {}

    open fun onExpanded() {}
}

/** Content about a mobility offer (vehicle or station of a sharing provider): its flyout can be dragged. */
abstract class MobilityFlyoutContent : FlyoutContent()

/** Shows the flyout's content anew when it changed. */
class ContentUpdateListener(private val flyout: DetailedLocationFlyout) {
    fun onContentChanged() {
        flyout.refreshView()
    }
}
