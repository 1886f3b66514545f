/*
 * Turns a Runnable into a menu action with a fixed refresh title and icon and a priority chosen by
 * the caller. perform only runs the Runnable.
 */
package de.talnolor.app.menu.actions;

import androidx.annotation.NonNull;

import de.talnolor.android.screennavigation.R;

import app.talnolor.MenuAction;

public final class RefreshMenuAction extends MenuAction {

    public final Runnable action;

    public RefreshMenuAction(int priority, @NonNull Runnable action) {
        super(R.string.haf_refresh);
        // The priority is stored in the inherited field, so the value passed in overrides any
        // default.
        this.priority = priority;
        this.action = action;
    }

    @Override
    public final void perform() {
        action.run();
    }

    @Override
    public int getIconResId() {
        return R.drawable.haf_action_refresh;
    }

    @Override
    public int getTitleResId() {
        return R.string.haf_refresh;
    }
}
