/*
 * Coroutine dispatcher that hands each block to the default scheduler with the default task
 * context. dispatchYield differs from dispatch only in passing true as the last argument.
 */
package app.talnolor;

public final class UiDispatcher extends CoroutineDispatcherBase {
    public static final UiDispatcher a = new UiDispatcher();

    @Override
    public final void dispatch(CoroutineContextElement coroutineContextElement, Runnable block) {
        DefaultScheduler defaultScheduler = Schedulers.DEFAULT;
        TaskContext taskContext = TaskContexts.DEFAULT_CONTEXT;
        defaultScheduler.scheduler.dispatch(block, taskContext, false);
    }

    @Override
    public final void dispatchYield(CoroutineContextElement coroutineContextElement, Runnable runnable) {
        DefaultScheduler defaultScheduler = Schedulers.DEFAULT;
        TaskContext taskContext = TaskContexts.DEFAULT_CONTEXT;
        defaultScheduler.scheduler.dispatch(runnable, taskContext, true);
    }
}
