package app.talnolor

import android.view.View
import java.lang.ref.WeakReference

/** The hint that the map screen shows: its view, and whether it is hidden just now. */
class MapHintHolder(view: View, var hidden: Boolean = false) {
    val viewRef: WeakReference<View> = WeakReference(view)
}
