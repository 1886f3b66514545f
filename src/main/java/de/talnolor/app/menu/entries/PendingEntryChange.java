package de.talnolor.app.menu.entries;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A holder class for an entry together with whether it should be added or removed.
 */
public class PendingEntryChange {

    /**
     * Is to be used to define whether the changed entry should be added/removed to/from priorities.
     */
    @IntDef({ ADD, REMOVE })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntryChangeActionType {
    }

    /**
     * The entry should be added.
     */
    public static final int ADD = 1;

    /**
     * The entry should be removed.
     */
    public static final int REMOVE = 2;

    /**
     * Holds the entry itself; since equality is by tag, a removal only needs an entry with the
     * matching tag.
     */
    @NonNull
    public final NavigationMenuEntry entry;

    /**
     * Only ADD or REMOVE are meant here; the annotation is not enforced at runtime, so other ints
     * pass through unchecked.
     */
    @EntryChangeActionType
    public final int changeAction;

    /**
     * Creates a new instance that indicates to change the occurrence of the entry.
     *
     * @param entry        a non-null {@link NavigationMenuEntry} that should be added or removed.
     * @param changeAction whether the entry should be added or removed from priorities.
     */
    public PendingEntryChange(@NonNull NavigationMenuEntry entry,
                              @EntryChangeActionType int changeAction) {
        // Both values are stored as given, with no validation of the action or null check of the
        // entry.
        this.entry = entry;
        this.changeAction = changeAction;
    }

    /**
     * @return a reference to an entry that should be added or removed.
     */
    @NonNull
    public NavigationMenuEntry getEntry() {
        return entry;
    }

    /**
     * Get whether {@link #getEntry()} should be added or removed.
     *
     * @return whether the entry should be added or removed.
     */
    @EntryChangeActionType
    public int getChangeAction() {
        return changeAction;
    }
}
