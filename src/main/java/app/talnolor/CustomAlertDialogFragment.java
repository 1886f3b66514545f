/*
 * Dialog fragment that shows either a dialog assigned from outside or an empty AlertDialog it
 * builds when needed, and passes cancellation on to an optional listener. Callers set dialog or
 * cancelListener before the framework creates the dialog.
 */
package app.talnolor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class CustomAlertDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    @Nullable
    public AlertDialog alertDialog;

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        // With no listener set, cancellation is ignored here.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
            return;
        }
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog result = this.dialog;
        if (result == null) {
            // Only the fallback path clears the shows-dialog flag; an assigned dialog leaves the
            // flag unchanged.
            this.setShowsDialog(false);
            // The built AlertDialog is cached, so later calls return the same instance.
            if (this.alertDialog == null) {
                Context context = this.getContext();
                // getContext is null while the fragment is detached, and this check then throws
                // instead of building a dialog with no context.
                Preconditions.checkNotNull(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
            }
            return this.alertDialog;
        }
        return result;
    }

    @Override
    public final void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
