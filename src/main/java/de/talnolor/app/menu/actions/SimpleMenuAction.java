/*
 * Turns a Runnable into a menu action identified by the given id.
 */
package de.talnolor.app.menu.actions;

import androidx.annotation.NonNull;

import app.talnolor.MenuAction;

public final class SimpleMenuAction extends MenuAction {

    public Runnable action;

    public SimpleMenuAction(@NonNull Runnable action, int id) {
        super(id);
        this.action = action;
    }

    @Override
    public final void perform() {
        // action is a public field that can be changed, so a null value is skipped here instead of
        // being run.
        if (action != null) {
            action.run();
        }
    }
}
