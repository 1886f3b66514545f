package app.talnolor;

import android.view.View;

import androidx.annotation.NonNull;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A click on the expand indicator of a drawer entry: the entry is replaced by its toggled copy,
 * which shows or hides its children in every drawer.
 */
public final class DrawerEntryClickListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ExpandableEntry entry;

    public DrawerEntryClickListener(@NonNull WeakReference<TalnolorDrawerAdapter> adapterRef, @NonNull ExpandableEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter == null) {
            return;
        }
        List<NavigationMenuEntry> entries = DrawerEntryHolder.getInstance().getEntries();
        int index = entries.indexOf(entry);
        if (index >= 0) {
            entries.set(index, ((ExpandableEntry) entries.get(index)).toggleExpand());
            adapter.setEntries(entries);
        }
    }
}
