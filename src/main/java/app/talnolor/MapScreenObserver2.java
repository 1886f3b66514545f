/*
 * One observer class serves several data streams of the same map screen, with kind choosing the
 * branch. 0 feeds a Boolean into the input layout's expanding switch, 1 receives a MapSelection,
 * and any other kind treats the value as a touch-target flag that moves the map input controller
 * between modes 2 and 1. Each branch that touches the input layout first checks that it is not
 * null.
 */
package app.talnolor;

import androidx.lifecycle.Observer;

public final class MapScreenObserver2 implements Observer {
    /**
     * 0, 1, or any other value, matched in that order by onChanged.
     */
    public final int kind;
    public final ExpandingMapScreen owner;

    public MapScreenObserver2(ExpandingMapScreen screen, int kind) {
        this.kind = kind;
        this.owner = screen;
    }

    @Override
    public final void onChanged(Object value) {
        if (kind == 0) {
            var enabled = (Boolean) value;
            if (owner.inputLayout != null)
                owner.inputLayout.setExpandingEnabled(enabled);
        } else if (kind == 1) {
            var result = (MapSelection) value;
            if (result != null) {
                // lacks MapViewModel.setRequestPending (another version's, in no file)
                // owner.getMapViewModel().setRequestPending(true);
            } else
                owner.getClass();
        } else
            touchTargetsTooltipDismissEffect(value);
    }

    private void touchTargetsTooltipDismissEffect(Object result) {
        // The value must be a non-null Boolean; unboxing null would throw here.
        boolean hasGlobalTouchTarget = (Boolean) result;
        // With a global touch target, the controller switches to mode 2, collapses with animation
        // and returns. If it is already in mode 2, control falls through to the final else, which
        // changes nothing.
        if (hasGlobalTouchTarget) {
            if (owner.inputLayout != null) {
                if (owner.inputLayout.mapInputController.mode != 2) {
                    owner.inputLayout.mapInputController.setMode(2);
                    owner.inputLayout.mapInputController.animateCollapse(true);
                    return;
                }
            }
        }
        // Without a global touch target, the controller switches to mode 1 and expands with
        // animation unless it is already in mode 1. The mode checks make a repeated value a no-op,
        // so each animation runs only on a real change.
        if (!hasGlobalTouchTarget) {
            if (owner.inputLayout != null) {
                if (owner.inputLayout.mapInputController.mode != 1) {
                    owner.inputLayout.mapInputController.setMode(1);
                    // lacks MapViewModel.reset (another version's, in no file)
                    // owner.inputLayout.mapInputController.viewModel.reset();
                    owner.inputLayout.mapInputController.animateExpand(true);
                }
            }
        } else {
            owner.getClass();
        }
    }
}
