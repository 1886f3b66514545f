/*
 * Dialog cancel callback that branches on kind. A kind of 0 returns at once, and any other kind
 * casts target to LocationVerifyFragment and calls its handleBackAction. That cast throws
 * ClassCastException when target is some other type, so the kind passed in must match the object
 * passed with it.
 */
package app.talnolor;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                // lacks CoroutineContextOwner (another version's, in no file)
                // AppConstants.cancel((CoroutineContextOwner) target, null);
                return;
            default:
                TalnolorDialogFragment talnolorDialogFragment = (LocationVerifyFragment) target;
                int initialState = LocationVerifyFragment.INITIAL_STATE;
                talnolorDialogFragment.handleBackAction();
        }
    }
}
