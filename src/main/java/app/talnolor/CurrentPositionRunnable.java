/*
 * Runs one of two deferred actions on a CurrentPositionResolver, chosen by the kind passed at
 * construction. Kind 0 dismisses the resolver's open dialog and clears the reference. Any other
 * kind shows an alert when the resolver reports no service.
 */
package app.talnolor;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.utils.CurrentPositionResolver;

public final class CurrentPositionRunnable implements Runnable {
    public final int kind;
    public final CurrentPositionResolver resolver;

    public CurrentPositionRunnable(CurrentPositionResolver currentPositionResolver, int i) {
        this.kind = i;
        this.resolver = currentPositionResolver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CurrentPositionResolver currentPositionResolver = this.resolver;
                Dialog dialog = currentPositionResolver.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the field means a later kind-0 run sees null and returns without
                    // touching the dialog again.
                    currentPositionResolver.dialog = null;
                    return;
                }
                return;
            default:
                CurrentPositionResolver currentPositionResolver2 = this.resolver;
                // Only the no-service case shows an alert; when service is available this branch
                // does nothing.
                if (!currentPositionResolver2.hasService) {
                    new AlertDialog.Builder(currentPositionResolver2.context).setMessage(R.string.haf_error_current_position_noservice).setPositiveButton(R.string.haf_ok, null).show();
                    return;
                }
                return;
        }
    }
}
