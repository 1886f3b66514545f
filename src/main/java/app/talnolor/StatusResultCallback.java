/*
 * Passes each result it receives to CoroutineUtils.g1 together with the stored completer. K0
 * forwards the given Status and flag, while M first wraps its integer code in a new Status that
 * has no message.
 */
package app.talnolor;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback extends wl3 {
    public final nt2 completer;

    public StatusResultCallback(nt2 completer) {
        this.completer = completer;
    }

    @Override // haf.wl3
    public final void K0(Status status, boolean z) {
        CoroutineUtils.g1(status, z, this.completer);
    }

    @Override // haf.wl3
    public final void M(int i, boolean z) {
        CoroutineUtils.g1(new Status(i, null), z, this.completer);
    }
}
