package de.talnolor.app.menu;

import androidx.activity.ComponentActivity;

import app.talnolor.ViewNavigation;

/**
 * A {@link NavigationAction} is a component of a {@link NavigationMenuProvider} that provides
 * metadata about one button in the navigation menu.
 */
public interface NavigationAction {

    /**
     * @return the icon to show for this action
     */
    int getIcon();

    /**
     * @return the title resource used for this action
     */
    int getTitle();

    /**
     * @return whether the drawer item should show a badge or not
     */
    boolean getHasBadge();

    /**
     * @return a tag that uniquely identifies the screen to open
     */
    String getTag();

    /**
     * Should be called when the user selected this NavigationAction.
     *
     * @param activity   A context from which to execute navigation
     * @param navigation The {@link ViewNavigation} object used to perform navigation
     */
    void execute(ComponentActivity activity, ViewNavigation navigation);

}
