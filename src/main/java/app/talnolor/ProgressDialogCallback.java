/*
 * Links a progress dialog to a ProgressFragment's screen callbacks. onStart posts work to the UI
 * thread. setSubtitle and onRefresh both dismiss the dialog first. setSubtitle then shows a short
 * push-error toast, while onRefresh navigates back from the fragment.
 */
package app.talnolor;

import android.app.ProgressDialog;
import android.widget.Toast;

import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

public final class ProgressDialogCallback implements ScreenCallbacks {
    public final ProgressDialog dialog;
    public final ProgressFragment fragment;

    public ProgressDialogCallback(ProgressFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.dialog = progressDialog;
    }

    @Override
    public final void onStart() {
        final ProgressDialog progressDialog = this.dialog;
        AppUtils.runOnUiThread(new ActionRunnable2(18, this, progressDialog));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.dialog.dismiss();
        // requireContext throws IllegalStateException if the fragment is no longer attached.
        UiUtils.showToast(this.fragment.requireContext(), R.string.haf_error_push, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRefresh() {
        this.dialog.dismiss();
        ProgressFragment progressFragment = this.fragment;
        int i = ProgressFragment.requestCode;
        FragmentUtils.requireNavigator(progressFragment).goBack();
    }
}
