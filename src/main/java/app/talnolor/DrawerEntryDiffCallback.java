package app.talnolor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.List;
import java.util.Objects;

/**
 * Compares two drawer entry lists: entries are the same item when they are equal (same class and
 * tag); derived entries (another title, expansion or children) are a changed content.
 */
public final class DrawerEntryDiffCallback extends DiffUtil.Callback {

    private final List<NavigationMenuEntry> oldList;
    private final List<NavigationMenuEntry> newList;

    public DrawerEntryDiffCallback(@NonNull List<NavigationMenuEntry> oldList, @NonNull List<NavigationMenuEntry> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Entries are immutable; a changed entry is a new instance.
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }
}
