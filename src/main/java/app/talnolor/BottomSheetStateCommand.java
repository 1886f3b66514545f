/*
 * Binds one BottomSheetBehavior to one state value, so each accessibility action registered with
 * an instance drives the sheet to that state.
 */
package app.talnolor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Accessibility command that moves the bottom sheet to a fixed state.
 */
public final class BottomSheetStateCommand implements AccessibilityViewCommand {

    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateCommand(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public final boolean perform(@NonNull View view, @Nullable CommandArguments commandArguments) {
        // The view and arguments are ignored; the state change goes through the behavior, not the
        // view.
        behavior.setState(state);
        // Returning true reports the action as handled on every call, whatever the behavior does
        // with the state.
        return true;
    }
}
