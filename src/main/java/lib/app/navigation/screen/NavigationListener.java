package lib.app.navigation.screen;

/**
 * Told after each navigation update has been applied to the fragments.
 */
public interface NavigationListener {

    void onNavigated();
}
