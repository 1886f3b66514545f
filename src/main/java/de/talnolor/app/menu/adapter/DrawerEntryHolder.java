/*
 * Keeps one shared, lazily created list of navigation menu entries in LiveData and passes every
 * change to observers that are held only by weak references. Writers call setEntries, which stores
 * a copy. The LiveData observer registered on the UI thread then hands each live observer a fresh
 * copy and drops references whose observer has been collected. New subscribers get the current
 * list at once from observeEntries.
 */
package de.talnolor.app.menu.adapter;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawerEntryHolder {

    public static DrawerEntryHolder instance;

    public final CopyOnWriteArrayList<WeakReference<EntryListObserver>> observers = new CopyOnWriteArrayList<>();

    public final MutableLiveData<List<NavigationMenuEntry>> entries = new MutableLiveData<>(new ArrayList<>());

    public boolean configEntries;

    public static DrawerEntryHolder getInstance() {
        if (instance == null) {
            instance = new DrawerEntryHolder();
        }

        return instance;
    }

    public DrawerEntryHolder() {
        // Registration is posted to the UI thread because LiveData observers must be added there.
        // The CopyOnWriteArrayList lets stale references be removed inside this loop without
        // breaking the iteration.
        AppUtils.runOnUiThread(() -> entries.observeForever(newList -> {
            for (WeakReference<EntryListObserver> ref : observers) {
                EntryListObserver observer = ref.get();
                if (observer == null) {
                    observers.remove(ref);
                } else {
                    observer.onEntryListChanged(getEntries());
                }
            }
        }));
    }

    @NonNull
    public List<NavigationMenuEntry> getEntries() {
        // Each caller gets its own copy, so changing the returned list never alters the stored
        // one.
        return entries.getValue() != null ? new ArrayList<>(entries.getValue()) : Collections.emptyList();
    }

    public boolean hasConfigEntries() {
        return configEntries;
    }

    public void observeEntries(@NonNull EntryListObserver observer) {
        observers.add(new WeakReference<>(observer));
        // immediately notify the subscriber about potential entries
        observer.onEntryListChanged(getEntries());
    }

    public void setEntries(@NonNull List<NavigationMenuEntry> newEntries) {
        this.entries.setValue(new ArrayList<>(newEntries));
    }

    public void setHasConfigEntries(boolean configEntries) {
        this.configEntries = configEntries;
    }

    public interface EntryListObserver {

        void onEntryListChanged(@NonNull List<NavigationMenuEntry> newList);
    }
}
