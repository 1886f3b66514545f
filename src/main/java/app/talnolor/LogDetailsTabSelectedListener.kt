package app.talnolor

import com.google.android.material.tabs.TabLayout
import de.talnolor.app.debug.LogDetailsActivity

/**
 * Moves the log details pager to the selected tab (request or response).
 */
class LogDetailsTabSelectedListener(val activity: LogDetailsActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) activity.pager?.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
