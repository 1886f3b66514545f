package app.talnolor;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Toggles the expansion of a drawer entry. A weak reference lets the adapter be collected while
 * the listener still exists.
 */
public final class DrawerEntryClickListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ExpandableEntry entry;

    public DrawerEntryClickListener(WeakReference<TalnolorDrawerAdapter> adapterRef, ExpandableEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter != null) {
            List<NavigationMenuEntry> adapterData = adapter.getEntries();
            // Entries no longer in the adapter are ignored. The toggled entry replaces the old one
            // at the same index before the list is set again.
            if (adapterData.contains(entry)) {
                adapterData.set(adapterData.indexOf(entry), entry.toggleExpand());
                adapter.setEntries(adapterData);
            }
        }
    }
    
}
