/*
 * Handles a permission-rationale request by posting a PermissionRationaleDialog to the UI thread.
 * The dialog is built from this object and the answer channel, and the check results are not read.
 */
package app.talnolor;

import android.content.Context;

import de.talnolor.utils.AppUtils;

public final class ThreadedUiCallback extends PermissionRationaleChecker {
    public Context context5;

    public ThreadedUiCallback(Context context) {
        super(context);
        context5 = context;
    }

    @Override
    public final void handle(PermissionCheckResultMap permissionCheckResultMap, RationaleAnswerChannel actionListener) {
        AppUtils.runOnUiThread(new PermissionRationaleDialog(this, actionListener));
    }
}
