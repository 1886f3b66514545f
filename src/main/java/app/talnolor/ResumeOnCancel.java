/*
 * Cancellation handler for a cancellable continuation. When invoked, it derives the cancellation
 * exception from getCancelCause(). Unless the parent accepts the cancellation for an already
 * completed continuation, it resumes the continuation with that exception. It then dispatches the
 * continuation if it is still not completed.
 */
package app.talnolor;

import kotlin.Unit;

public final class ResumeOnCancel extends CancelHandler {
    public final CancellableContinuation<?> continuation;

    public ResumeOnCancel(CancellableContinuation<?> cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void cancel(Throwable th) {
        CancellableContinuation<?> cancellableContinuation = this.continuation;
        Throwable cancellationException = cancellableContinuation.getCancellationException(getCancelCause());
        // Resuming is skipped only when both hold: the continuation is completed, and the parent's
        // cancelChild returns true.
        if (!cancellableContinuation.isCompleted() || !((JobSupport) cancellableContinuation.parent).cancelChild(cancellationException)) {
            cancellableContinuation.tryResume(cancellationException);
            if (!cancellableContinuation.isCompleted()) {
                cancellableContinuation.dispatch();
            }
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Lets the handler be called as a function, casting the argument to Throwable and
        // returning Unit.
        cancel((Throwable) obj);
        return Unit.INSTANCE;
    }
}
