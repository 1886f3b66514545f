/*
 * A navigation menu action whose inherited perform goes to the MyTrain stack through the
 * ViewNavigation from the provider. Its title, icon and priority 20 are fixed.
 */
package de.talnolor.app.menu.actions;

import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.MyTrain;

import app.talnolor.MenuStack;

/**
 * A NavigationAction that opens the MyTrain screen.
 */
public final class ShowMyTrainMenuAction extends ShowStackMenuAction {

    @Override
    public final MenuStack getNavigationTarget() {
        return MyTrain.INSTANCE;
    }

    public ShowMyTrainMenuAction(@NonNull ViewNavigationProvider viewNavigationProvider) {
        // The id passed to super is the my-train menu item id.
        super(viewNavigationProvider, de.talnolor.spf.R.id.mytrain_menu_item);
    }

    @Override
    public int getTitleResId() {
        return de.talnolor.spf.R.string.haf_nav_title_mytrain;
    }

    @Override
    public int getIconResId() {
        return R.drawable.haf_action_mytrain;
    }

    @Override
    public int getPriority() {
        return 20;
    }
}
