package app.talnolor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.talnolor.app.menu.actions.ShowStackMenuAction;

/**
 * Helpers for screens: the navigation of the activity that hosts a screen.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * The navigation of the screen's activity (an activity that provides one, as the main activity
     * does).
     *
     * @throws IllegalStateException when the screen is not attached to such an activity
     */
    @NonNull
    public static ViewNavigation getNavigation(@NonNull Fragment fragment) {
        Activity activity = fragment.requireActivity();
        if (activity instanceof ShowStackMenuAction.ViewNavigationProvider) {
            ViewNavigation navigation = ((ShowStackMenuAction.ViewNavigationProvider) activity).getViewNavigation();
            if (navigation != null) {
                return navigation;
            }
        }
        throw new IllegalStateException(fragment + " is not shown in an activity with a screen navigation");
    }

    @NonNull
    public static ViewNavigation provideTalnolorViewNavigation(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation getNavigator(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation findNavigator(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation findNavigation(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation navigationOf(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation requireNavigator(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation detailsNavigator(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }
}
