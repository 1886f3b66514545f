package app.talnolor;

import de.talnolor.app.menu.actions.ShowStackMenuAction;

/**
 * An activity that shows screens through its navigator (the main activity).
 */
public interface NavigationHost extends ShowStackMenuAction.ViewNavigationProvider {

    default DetailsNavigator getNavController() {
        return getViewNavigation();
    }
}
