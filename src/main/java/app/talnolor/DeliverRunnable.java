/*
 * Runnable that resumes the given continuation with Unit on the target dispatcher, without
 * dispatching it again.
 */
package app.talnolor;

import kotlin.Unit;

public final class DeliverRunnable implements Runnable
{
    public final MainDispatcher target;
    public final ContinuationResumer<Unit> callback;

    public DeliverRunnable(MainDispatcher target, CancellableContinuationImpl callback)
    {
        this.target = target;
        this.callback = callback;
    }

    @Override public final void run()
    {
        callback.resumeUndispatched(target, Unit.INSTANCE);
    }
}
