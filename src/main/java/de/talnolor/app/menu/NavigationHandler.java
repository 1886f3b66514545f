package de.talnolor.app.menu;

import android.content.Context;

/**
 * Carries out the navigation to the stack with the given tag.
 */
public interface NavigationHandler {

    /**
     * @return whether the navigation was handled completely by this call
     */
    boolean performNavigation(Context ctx, String tag);
}
