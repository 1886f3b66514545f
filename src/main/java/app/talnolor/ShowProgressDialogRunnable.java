/*
 * Runnable that replaces the progress dialog held by a ProgressFragment with a new cancelable
 * AlertDialog showing the given message. The dialog is stored back into the fragment's dialog
 * field, so the next run dismisses it before showing its own.
 */
package app.talnolor;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class ShowProgressDialogRunnable implements Runnable {
    public final ProgressFragmentBase context$inlined;
    public final String message$inlined;
    public final DialogInterface.OnCancelListener onCancelListener$inlined;
    public final Context this_showProgressDialog$inlined;

    public ShowProgressDialogRunnable(ProgressFragment progressFragment, Context context, String str, DialogCancelListener onCancelListener) {
        this.context$inlined = progressFragment;
        this.this_showProgressDialog$inlined = context;
        this.message$inlined = str;
        this.onCancelListener$inlined = onCancelListener;
    }

    @Override
    public final void run() {
        // Dismissing the stored dialog first keeps at most one progress dialog from this field
        // open at a time.
        AppCompatDialog progressDialog = this.context$inlined.dialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AlertDialog.Builder cancelable = new AlertDialog.Builder(this.this_showProgressDialog$inlined).setMessage(this.message$inlined).setCancelable(true);
        DialogInterface.OnCancelListener onCancelListener = this.onCancelListener$inlined;
        this.context$inlined.dialog = cancelable.setOnCancelListener(onCancelListener).show();
    }
}
