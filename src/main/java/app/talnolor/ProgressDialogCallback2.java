/*
 * Success handler for a ProgressDialogFragment. It closes the progress dialog, shows the
 * fragment's snackbar message over the activity's content frame, and navigates back. If the
 * fragment has a result key, it then dispatches an empty Bundle under that key through
 * FragmentResultManager.
 */
package app.talnolor;

import android.app.ProgressDialog;
import android.os.Bundle;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;

public final class ProgressDialogCallback2 extends ProgressDialogFragment.Callback {
    public final ProgressDialogFragment fragment;

    public ProgressDialogCallback2(ProgressDialogFragment fragment, ProgressDialog dialog) {
        // Callback is an inner class of ProgressDialogFragment, so its superclass constructor must
        // be bound to a fragment instance with this qualified call.
        fragment.super(dialog);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        dialog.dismiss();
        MonitorFlagsHelper.show(
                fragment.requireActivity().findViewById(R.id.content_frame),
                fragment.snackbarData.message);
        fragment.getClass();
        FragmentUtils.navigationOf(fragment).goBack();
        if (fragment.resultKey != null) {
            // Only the key carries meaning here; the Bundle holds no data.
            FragmentResultManager.INSTANCE.dispatchResult(fragment.resultKey, new Bundle());
        }
    }
}
