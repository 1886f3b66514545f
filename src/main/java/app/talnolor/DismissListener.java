package app.talnolor;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ActionListener sink;

    public DismissListener(ActionListener sink) {
        this.sink = sink;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ((MessageChannel) this.sink.channel).trySend_JP2dKIU(Boolean.TRUE);
    }
}
