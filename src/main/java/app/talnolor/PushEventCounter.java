/*
 * Subclasses supply push events and a subscription config. countNewEvents fetches the list once
 * and counts events flagged new, giving 0 for an empty list.
 */
package app.talnolor;

import de.talnolor.data.PushEvent;

import java.util.List;

public abstract class PushEventCounter {

	public abstract List<PushEvent> getPushEvents();

	public abstract MonitorSubscription getPushConfig();

	public final int countNewEvents() {
		List<PushEvent> events = getPushEvents();
		int newEventsCount = 0;
		for (PushEvent event : events) {
			if (event.isNew()) {
				newEventsCount++;
			}
		}
		return newEventsCount;
	}

}
