package app.talnolor

import android.content.Context

/**
 * Handles one section of a connection while it is navigated: it takes every section of its
 * connection and stays active until reset.
 */
class SectionNavigationHandler(val context: Context, val connection: Connection?) : ServiceStateCallback {

    private var active = false

    override fun matches(section: ConnectionSection, manager: NavigationManager): Boolean {
        active = isEnabled
        return active
    }

    override fun reset() {
        active = false
    }

    override fun isEnabled(): Boolean = connection != null

    override fun isActive(): Boolean = active
}
