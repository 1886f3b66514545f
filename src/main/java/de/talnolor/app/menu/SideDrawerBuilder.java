package de.talnolor.app.menu;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The configured entries of the navigation drawer and the title resource of each entry's tag.
 */
public final class SideDrawerBuilder {

    private static final List<NavigationMenuEntry> entries = new ArrayList<>();
    private static final Map<String, Integer> titles = new LinkedHashMap<>();

    private SideDrawerBuilder() {
    }

    public static synchronized void setEntries(@NonNull List<? extends NavigationMenuEntry> newEntries, @NonNull Map<String, Integer> newTitles) {
        entries.clear();
        entries.addAll(newEntries);
        titles.clear();
        titles.putAll(newTitles);
    }

    /**
     * @return a new, modifiable list of the configured entries
     */
    @NonNull
    public static synchronized List<NavigationMenuEntry> getEntries(@NonNull Context context) {
        return new ArrayList<>(entries);
    }

    /**
     * @return title string resource by entry tag
     */
    @NonNull
    public static synchronized Map<String, Integer> getTitles() {
        return new LinkedHashMap<>(titles);
    }
}
