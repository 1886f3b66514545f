package app.talnolor;

import de.talnolor.utils.concurrency.ControlledRunner;

import kotlinx.coroutines.BuildersKt;

public final class SharedRunner {

    public static final ControlledRunner<Object> runner = new ControlledRunner<>();

    public static Object runInDispatcher(FetchCall fetchCall, Continuation2 $completion) {
        return BuildersKt.withContext(AppDispatchers.background, new SharedRunnerTask(fetchCall, null), $completion);
    }
}
