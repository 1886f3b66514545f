package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import app.talnolor.ConfigStore
import app.talnolor.LocationEvent
import de.talnolor.data.request.events.EventGroupConfiguration

/**
 * Icons of events: each event shows the icon of its event group, as the server's configuration
 * names it (ServerInfo's event groups, kept in [ConfigStore]).
 */
class EventResourceProvider(private val context: Context) {

    /** The event groups of the server's configuration. */
    val groups: LiveData<EventGroupConfiguration?>
        get() = ConfigStore.eventGroupLiveData

    /**
     * The icon of the event's group: the drawable named by the group's icon, with the haf_ prefix
     * that location icons have, else by the plain name; null when the group or its icon is unknown.
     */
    fun getIcon(event: LocationEvent): Drawable? {
        val group = groups.value?.eventGroups?.firstOrNull { it.id == event.groupId } ?: return null
        val icon = group.icon ?: return null
        return GraphicUtils.getDrawableByName(context, "haf_$icon") ?: GraphicUtils.getDrawableByName(context, icon)
    }
}
