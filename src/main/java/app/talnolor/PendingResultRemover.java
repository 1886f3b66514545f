/*
 * Cancel listener that removes one pending result from its owner's pendingResults collection when
 * the call is cancelled.
 */
package app.talnolor;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultRemover implements PendingCall.CancelListener {

    public final PendingResultTracker owner;
    public final BasePendingResult pendingResult;

    public PendingResultRemover(PendingResultTracker owner, BasePendingResult pendingResult) {
        this.owner = owner;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void onCancel() {
        this.owner.pendingResults.remove(this.pendingResult);
    }

}
