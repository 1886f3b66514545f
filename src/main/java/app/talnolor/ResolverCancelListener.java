/*
 * When a dialog is cancelled, posts a CurrentPositionRunnable for the resolver through
 * AppUtils.runOnUiThread, then cancels the resolver directly.
 */
package app.talnolor;

import android.content.DialogInterface;

import de.talnolor.utils.AppUtils;
import de.talnolor.utils.CurrentPositionResolver;

public final class ResolverCancelListener implements DialogInterface.OnCancelListener {
    public final CurrentPositionResolver resolver;

    public ResolverCancelListener(CurrentPositionResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        CurrentPositionResolver resolver = this.resolver;
        AppUtils.runOnUiThread(new CurrentPositionRunnable(resolver, 1));
        resolver.cancel();
    }
}
