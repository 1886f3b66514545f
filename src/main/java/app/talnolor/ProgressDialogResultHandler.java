/*
 * When the dialog is dismissed, this closes it and pops the back stack of the owner fragment's
 * manager. If the owner has a resultKey, it then dispatches an empty Bundle under that key.
 */
package app.talnolor;

import android.app.ProgressDialog;
import android.os.Bundle;

import de.talnolor.app.dataflow.FragmentResultManager;

public final class ProgressDialogResultHandler extends ProgressDialogFragment.ResultHandler
{

    public final ProgressDialogFragment owner;

    @Override
    public final void onDismiss()
    {
        dialog.dismiss();
        FragmentUtils.getManager(owner).popBackStack();
        String s = owner.resultKey;
        if (s != null)
        {
            FragmentResultManager.Companion.dispatchResult(s, new Bundle());
        }
    }

    public ProgressDialogResultHandler(ProgressDialogFragment progressdialogfragment, ProgressDialog progressdialog)
    {
        // ResultHandler is an inner class of ProgressDialogFragment, so its constructor needs an
        // enclosing instance, which this qualified super call provides.
        progressdialogfragment.super(progressdialog);
        owner = progressdialogfragment;
    }
}
