package app.talnolor

import de.talnolor.tracking.Webbug

import java.util.Collections

/**
 * Sends tracking events under the phase's own name, with a custom toString only when kind is 1.
 */
class Phase(var name: String, val kind: Int) : TicketShopTracker {

    override fun trackEvent(action: String, name: String?) {
        // The name parameter shadows the property: this.name is the event target, and the
        // parameter, when it isn't null, is sent as "value".
        when (name) {
            null -> Webbug.trackExternalEvent(this.name, action, Collections.emptyMap())
            else -> Webbug.trackExternalEvent(this.name, action, Collections.singletonMap("value", name))
        }
    }

    override fun toString(): String {
        return if (kind == 1) {
            "Phase('" + name + "')"
        } else {
            super.toString()
        }
    }
}
