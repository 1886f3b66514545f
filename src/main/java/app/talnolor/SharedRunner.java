/*
 * Holds one shared ControlledRunner in a static field. runInDispatcher runs the FetchCall's task
 * on the background dispatcher through withContext, returning either its result or the suspension
 * marker to the calling continuation.
 */
package app.talnolor;

import de.talnolor.utils.concurrency.ControlledRunner;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;

public final class SharedRunner {

    public static final ControlledRunner<Object> runner = new ControlledRunner<>();

    public static Object runInDispatcher(FetchCall fetchCall, Continuation $completion) {
        return BuildersKt.withContext(AppDispatchers.background, new SharedRunnerTask(fetchCall), $completion);
    }
}
