package app.talnolor;

import androidx.annotation.Nullable;

import lib.app.ui.NavigationScreen;

/**
 * The navigator of the main activity, as menus and actions see it.
 */
public interface ViewNavigation extends DetailsNavigator {

    /**
     * The screen shown in the main area or as dialog, or null.
     */
    @Nullable
    default TalnolorDialogFragment getCurrentScreen() {
        NavigationScreen screen = getCurrentScreen(false);
        return screen instanceof TalnolorDialogFragment ? (TalnolorDialogFragment) screen : null;
    }
}
