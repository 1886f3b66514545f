package lib.app.navigation.screen;

import de.talnolor.app.screennavigation.ShowScreenAction;

import lib.app.ui.NavigationScreen;

/**
 * Supplies the screen that an operation puts into its container.
 */
public final class ScreenFactory {

    public final ShowScreenAction action;

    public ScreenFactory(ShowScreenAction action) {
        this.action = action;
    }

    public NavigationScreen getScreen() {
        return action.screen;
    }
}
