package app.talnolor;

import androidx.annotation.Nullable;

import lib.app.navigation.Navigator;
import lib.app.ui.NavigationScreen;

/**
 * The navigator as the stacks, actions and details screens see it: they show screens and stacks
 * through it.
 */
public interface DetailsNavigator extends Navigator {

    /**
     * Shows the stack (populating it when it is empty).
     */
    default void navigate(MenuStack stack) {
        showStack(stack);
    }

    default void navigateTo(MenuStack stack) {
        showStack(stack);
    }

    /**
     * Shows the screen on the given stack.
     */
    default void navigate(NavigationScreen screen, MenuStack stack, int flags) {
        showScreenInStack(screen, stack, flags);
    }

    /**
     * Shows the screen on the current stack.
     */
    default void addScreen(NavigationScreen screen, int flags) {
        showScreen(screen, flags);
    }

    /**
     * Shows the screen on the current stack (flags as showScreen).
     */
    default void navigate(NavigationScreen screen, int flags) {
        showScreen(screen, flags);
    }

    default void navigateTo(NavigationScreen screen, int flags) {
        showScreen(screen, flags);
    }

    default void push(NavigationScreen screen, int flags) {
        showScreen(screen, flags);
    }

    /**
     * Shows the screen on the given stack, or on the current one when the stack is null.
     */
    default void showFragment(NavigationScreen screen, @Nullable MenuStack stack, int flags) {
        if (stack == null) {
            showScreen(screen, flags);
        } else {
            showScreenInStack(screen, stack, flags);
        }
    }

    default void showView(NavigationScreen screen, int flags) {
        showScreen(screen, flags);
    }

    default void showView(NavigationScreen screen, MenuStack stack, int flags) {
        showScreenInStack(screen, stack, flags);
    }

    /**
     * Back from the current screen (as the back button).
     */
    default void navigateUp() {
        goBack();
    }

    default void navigateBack() {
        goBack();
    }
}
