package de.talnolor.app.menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The navigation actions of the app by tag, as the menu configuration registers them.
 */
public final class NavigationActionProvider {

    private static final Map<String, NavigationAction> actions = new LinkedHashMap<>();

    private NavigationActionProvider() {
    }

    /**
     * A later action with the same tag replaces the earlier one.
     */
    public static synchronized void register(@NonNull NavigationAction action) {
        actions.put(action.getTag(), action);
    }

    /**
     * @return the action registered for the tag, or null when no such entry is configured
     */
    @Nullable
    public static synchronized NavigationAction getAction(@Nullable String tag) {
        return tag == null ? null : actions.get(tag);
    }

    /**
     * All registered actions in the order of registration.
     */
    @NonNull
    public static synchronized List<NavigationAction> getActions() {
        return new ArrayList<>(actions.values());
    }
}
