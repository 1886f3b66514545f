/*
 * Declares a cancellable job that can be started, joined, given child jobs, cancelled with a cause
 * and watched through completion handlers, and that also serves as a context element found under
 * JobKey.
 */
package app.talnolor;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * A cancellable task that can be started, joined, given children and watched for completion.
 */
public interface Job extends CoroutineContextElement.ContextElement {
    /**
     * initStartPriority returns 0, so this constant is 0.
     */
    final int START_PRIORITY = initStartPriority();

    JobStateHandle attachChild(BookingJob job);

    Object join(Continuation<? super Unit> continuation);

    boolean start();

    CancellationException getCancellationException();

    ObjectIterable<Job> getChildren();

    boolean isActive();

    boolean isCancelled();

    DisposableHandle invokeOnCompletion(Function1<? super Throwable, Unit> f);

    DisposableHandle invokeOnCompletionWithOptions(boolean onCancelling, boolean invokeImmediately, Function1<? super Throwable, Unit> handler);

    void cancelWith(CancellationException cause);

    final class JobKey implements CoroutineContextElement.ContextKey<Job> {
        public static final JobKey key = new Job.JobKey();
    }

    final class DefaultArgs {
        public DefaultArgs() {
        }

        /**
         * Fills in defaults from a bit mask. Bit 1 forces onCancelling to false, and bit 2 sets
         * invokeImmediately. For example, mask 3 calls invokeOnCompletionWithOptions(false, true,
         * fn) whatever onCancelling was passed in, while mask 0 passes onCancelling through with
         * invokeImmediately false.
         */
        public static DisposableHandle invokeOnCompletionDefaults(Job state, boolean onCancelling, Function1 fn, int defaultMask) {
            onCancelling = (defaultMask & 1) == 0 ? onCancelling : false;
            return state.invokeOnCompletionWithOptions(onCancelling, (defaultMask & 2) != 0, fn);
        }
    }

    static int initStartPriority() {
        return 0;
    }
}
