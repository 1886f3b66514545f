/*
 * Job that is permanently active and ignores cancellation. Completion handlers and children are
 * never recorded, and a shared no-op handle is returned for each. cancelWith does nothing and
 * start reports false. getCancellationException and join throw because the job never ends. One
 * shared INSTANCE is registered under Job.Key.
 */
package app.talnolor;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class NonCancellableJob extends AbstractContextElement implements Job {
    public static final NonCancellableJob INSTANCE = new NonCancellableJob();

    public NonCancellableJob() {
        // Registering under Job.Key makes a context lookup of Job return this object.
        super(Job.Key.INSTANCE);
    }

    @Override
    public final DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1<? super Throwable, Unit> function1) {
        // The handler is dropped and never invoked, since this job never completes.
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final DisposableHandle invokeOnCompletion(Function1<? super Throwable, Unit> function1) {
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final ObjectIterable<Job> getChildren() {
        return EmptySequence.INSTANCE;
    }

    @Override
    public final JobStateHandle attachChild(BookingJob childJob) {
        // The child is not tracked, so cancelling this job can never reach it.
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final void cancelWith(CancellationException cancellationException) {
    }

    @Override
    public final CancellationException getCancellationException() {
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean getIsCancelledOrFinished() {
        return false;
    }

    @Override
    public final boolean start() {
        // Returns false on every call and changes no state.
        return false;
    }

    @Override
    public final Object join(Continuation<? super Unit> frame) {
        // Throws instead of suspending, since waiting for this job would never end.
        throw new UnsupportedOperationException("This job is always active");
    }
    
    @Override
    public final String toString() {
        return "NonCancellable";
    }
}
