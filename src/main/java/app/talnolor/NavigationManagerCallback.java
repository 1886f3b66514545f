package app.talnolor;

/**
 * Receives the navigation manager of the bound NavigationService.
 */
public interface NavigationManagerCallback {
    void onNavigationManagerAvailable(SimpleNavigationManager manager);
}
