package app.talnolor

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Layout of the permission rows on the settings screen: the rows lie in the screen's own scroll view, so the
 * list does not scroll by itself.
 */
class PermissionLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}
