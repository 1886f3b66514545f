package de.talnolor.app.menu;

import androidx.annotation.NonNull;

import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.NonExpandableEntry;

import app.talnolor.AppMainConfig;

import java.util.List;

public class PushEntryUpdater {
    public interface UpdateFunction {
        MarkerEntry apply(@NonNull MarkerEntry entry, boolean unreadPushAvailable, boolean criticalPushAvailable);
    }

    /**
     * Both flags are read once when the class loads; later setting changes take effect only after
     * restart.
     */
    public static final boolean badgeEnabled = AppMainConfig.SettingsStore.getBoolean("PUSH_DRAWER_BADGE", true);

    public static final boolean highlightEnabled = AppMainConfig.SettingsStore.getBoolean("PUSH_DRAWER_HIGHLIGHT", false);

    public final UpdateFunction updateFunction;

    public PushEntryUpdater(@NonNull UpdateFunction updateFunction) {
        this.updateFunction = updateFunction;
    }

    /**
     * @return a PushEntryUpdater that applies the right badge to the push entry
     * (if the PUSH_DRAWER_BADGE setting is enabled)
     */
    @NonNull
    public static PushEntryUpdater getBadgeUpdater() {
        return new PushEntryUpdater((OLD, unreadPushAvailable, criticalPushAvailable) -> {
            // Critical wins over unread: critical gives state 1, unread gives 2, otherwise 3. With
            // badges disabled it is always 3.
            int state = ((badgeEnabled && criticalPushAvailable) ? 1 :
                    ((badgeEnabled && unreadPushAvailable) ? 2 : 3));
            return OLD.setBadgeState(state);
        });
    }

    /**
     * @return a PushEntryUpdater that applies a highlight to the push entry if a critical push notification is available
     * (if the PUSH_DRAWER_HIGHLIGHT setting is enabled)
     */
    @NonNull
    public static PushEntryUpdater getHighlightUpdater() {
        return new PushEntryUpdater((OLD, unreadPushAvailable, criticalPushAvailable) ->
                OLD.activateHighlighting(highlightEnabled && criticalPushAvailable));
    }

    /**
     * Walks the list recursively, replacing the "push" marker entry in place and rebuilding each
     * expandable entry with its updated children.
     */
    public final void applyUpdates(boolean unreadPushAvailable, boolean criticalPushAvailable, @NonNull List entries) {
        for (Object entry : entries) {
            // Assumes every MarkerEntry has a non-null tag.
            if (entry instanceof MarkerEntry && ((MarkerEntry) entry).getTag().equals("push")) {
                MarkerEntry updatedMarkerEntry = updateFunction.apply((MarkerEntry) entry, unreadPushAvailable, criticalPushAvailable);
                // indexOf finds the first equal element, so duplicate equal entries map to the
                // first position.
                entries.set(entries.indexOf(entry), updatedMarkerEntry);
            }
            if (entry instanceof ExpandableEntry) {
                ExpandableEntry expandableEntry = (ExpandableEntry) entry;
                List<NonExpandableEntry> children = expandableEntry.getChildren();
                applyUpdates(unreadPushAvailable, criticalPushAvailable, children);
                // Children are updated in their own list, then the parent is replaced by the entry
                // returned from updateChildren.
                entries.set(entries.indexOf(entry), expandableEntry.updateChildren(children));
            }
        }
    }

    /**
     * Applies updates to {@link NavigationMenuEntry}s in the entries-list, including the children of expandable entries.
     *
     * @param unreadPushAvailable   if true, an unread push notification is available
     * @param criticalPushAvailable if true, a critical push notification is available
     * @param entries               the entries-list which may be modified
     */
    public void updateEntries(boolean unreadPushAvailable, boolean criticalPushAvailable, @NonNull List<NavigationMenuEntry> entries) {
        applyUpdates(unreadPushAvailable, criticalPushAvailable, entries);
    }
}
