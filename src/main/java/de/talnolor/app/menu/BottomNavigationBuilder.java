package de.talnolor.app.menu;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The configured entries of the bottom navigation bar.
 */
public final class BottomNavigationBuilder {

    private static final List<NavigationMenuEntry> entries = new ArrayList<>();

    private BottomNavigationBuilder() {
    }

    public static synchronized void setEntries(@NonNull List<? extends NavigationMenuEntry> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
    }

    /**
     * @return a new, modifiable list of the configured entries
     */
    @NonNull
    public static synchronized List<NavigationMenuEntry> getEntries(@NonNull Context context) {
        return new ArrayList<>(entries);
    }
}
