package de.talnolor.app.menu.actions;

import androidx.annotation.NonNull;

import app.talnolor.MenuAction;
import app.talnolor.ViewNavigation;
import app.talnolor.MenuStack;

/**
 * Base for menu actions that navigate to a fixed MenuStack through the ViewNavigation
 * supplied at call time.
 */
public abstract class ShowStackMenuAction extends MenuAction {

    public interface ViewNavigationProvider {
        ViewNavigation getViewNavigation();
    }

    public ViewNavigationProvider viewNavigationProvider;

    public ShowStackMenuAction(@NonNull ViewNavigationProvider viewNavigationProvider, int id) {
        super(id);
        this.viewNavigationProvider = viewNavigationProvider;
    }

    @Override
    public final void perform() {
        // The navigation is resolved lazily, so the provider must return a non-null ViewNavigation
        // when the action runs.
        viewNavigationProvider.getViewNavigation().navigate(getNavigationTarget());
    }

    public abstract MenuStack getNavigationTarget();

}
