/*
 * A navigation menu action whose inherited perform goes to the ConnectionSearch stack. It asks to
 * be shown as an action when there is room, and it uses the planner title and icon with priority
 * 20.
 */
package de.talnolor.app.menu.actions;

import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;

import app.talnolor.MenuStack;

/**
 * A NavigationAction that opens the TripPlanner screen.
 */
public final class ShowTripPlannerMenuAction extends ShowStackMenuAction {

    @Override
    public final MenuStack getNavigationTarget() {
        return ConnectionSearch.INSTANCE;
    }

    @Override
    public boolean getShowAsActionIfRoom() {
        // Always returning true asks for this entry to appear directly in the action bar when
        // there is room for it.
        return true;
    }

    public ShowTripPlannerMenuAction(@NonNull ViewNavigationProvider viewNavigationProvider) {
        // The id passed to super is the connection menu item id.
        super(viewNavigationProvider, de.talnolor.spf.R.id.connection_menu_item);
    }

    @Override
    public int getTitleResId() {
        return de.talnolor.spf.R.string.haf_nav_title_planner;
    }

    @Override
    public int getIconResId() {
        return R.drawable.haf_action_planner;
    }

    @Override
    public int getPriority() {
        return 20;
    }
}
