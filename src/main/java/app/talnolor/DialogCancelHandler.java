package app.talnolor;

import android.content.DialogInterface;

/**
 * Negative button of a dialog: cancels the dialog, so its cancel listeners run and nothing is
 * reported as picked. The id tells which dialog the handler belongs to.
 */
public final class DialogCancelHandler implements DialogInterface.OnClickListener {
    public final int id;

    public DialogCancelHandler(int id) {
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
