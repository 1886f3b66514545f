package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry changes of a navigation menu, queued until the menu applies them to its entry list.
 */
public final class NavigationMenuUpdater {

    public final List<PendingEntryChange> pendingChanges = Collections.synchronizedList(new ArrayList<>());

    /**
     * Applies the queued changes in order to the given list and empties the queue: an added entry
     * replaces an equal one already in the list, a removed entry leaves it. The list is kept sorted
     * by the entries' order.
     */
    public void applyChanges(@NonNull List<NavigationMenuEntry> entries) {
        List<PendingEntryChange> changes;
        synchronized (pendingChanges) {
            changes = new ArrayList<>(pendingChanges);
            pendingChanges.clear();
        }
        for (PendingEntryChange change : changes) {
            entries.remove(change.getEntry());
            if (change.getChangeAction() == PendingEntryChange.ADD) {
                entries.add(change.getEntry());
            }
        }
        Collections.sort(entries);
    }
}
