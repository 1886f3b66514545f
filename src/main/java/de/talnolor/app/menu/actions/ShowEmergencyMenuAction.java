/*
 * A menu action that opens EmergencyHelpActivity without an animation. It gets its Context from a
 * provider at the moment the context is needed.
 */
package de.talnolor.app.menu.actions;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import de.talnolor.spf.R;

import app.talnolor.MenuAction;
import app.talnolor.EmergencyHelpActivity;

public final class ShowEmergencyMenuAction extends MenuAction {

    /**
     * The context is looked up lazily, so both perform and getTooltipKey use whatever context the
     * provider gives at call time.
     */
    public interface ContextProvider {
        @NonNull
        Context getContext();
    }

    public final ContextProvider contextProvider;

    public ShowEmergencyMenuAction(@NonNull ContextProvider contextProvider) {
        super(R.string.haf_action_dial_emergency);
        this.contextProvider = contextProvider;
        // The title set here is the same string resource that is passed to super.
        setTitleResId(R.string.haf_action_dial_emergency);
        setIconResId(de.talnolor.android.R.drawable.haf_action_warning);
    }

    @Override
    public final void perform() {
        Context context = contextProvider.getContext();
        Intent intent = new Intent(context, EmergencyHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public String getTooltipKey() {
        // The tooltip key is a string resource, so it is resolved through the current context on
        // every call.
        return contextProvider.getContext().getString(de.talnolor.android.R.string.haf_tooltip_menuaction_help_key);
    }

    @Override
    public int getItemId() {
        return de.talnolor.spf.R.id.emergency_menu_item;
    }

    @Override
    public int getPriority() {
        // The fixed priority is 0, lower than the 20 used by the navigation actions for my train
        // and the trip planner.
        return 0;
    }
}
