/*
 * Forwards a dialog's dismissal to the owner's callback, passing the owner's requestId and data so
 * the callback can tell which request the dialog belonged to.
 */
package app.talnolor;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogRequestGuardListener owner;

    public DialogDismissListener(DialogRequestGuardListener dialogRequestGuardListener) {
        this.owner = dialogRequestGuardListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.callback.onDismiss(this.owner.requestId, this.owner.data);
    }
}
