/*
 * Continuation that resumes its delegate with the delegate's thread context installed. It keeps a
 * context element and the previous thread state in a thread-local so they can be restored later.
 * completeResume first restores any saved state, then installs the delegate's context, resumes the
 * delegate and restores the prior state in a finally block. A completion found through
 * UndispatchedHelper can take over that restore, and clearContextIfSet reports whether it had
 * state to give up.
 */
package app.talnolor;

public final class ScopedContinuation<T> extends ContinuationBase<T> {
    /**
     * Per thread, so a saved pair is visible only on the thread that stored it.
     */
    public ThreadLocal<Pair2<CoroutineContextElement, Object>> contextHolder = new ThreadLocal();

    public ScopedContinuation(Resumable delegate, CoroutineContextElement context) {
        // When the context has no ContinuationKeys.KEY entry, that key is added before the context
        // is passed to the base class.
        super(delegate, context.get(ContinuationKeys.KEY) == null ? context.plus(ContinuationKeys.KEY): context);

        CoroutineContextElement contextElement = context;

        // When the delegate is not dispatched by a TaskDispatcher, the current thread state is
        // captured by installing the context and restoring it at once, and the element and that
        // state are saved for this thread.
        if (!(delegate.getContext().get(DispatchInterceptor.KeyHolder.KEY) instanceof TaskDispatcher)) {
            Object oldState = ThreadContext.updateThreadContext(contextElement, null);
            ThreadContext.restoreThreadContext(contextElement, oldState);
            this.contextHolder.set(new Pair2(contextElement, oldState));
        }
    }

    @Override
    public final void completeResume(Object result) {
        // State saved at construction is restored and dropped first, so on this thread it is
        // applied at most once.
        Pair2 holder = this.contextHolder.get();
        if (holder != null) {
            ThreadContext.restoreThreadContext((CoroutineContextElement) holder.first, holder.second);
            this.contextHolder.set(null);
        }

        Object unwrapRes = CoroutineUtils.unwrapResult(result);
        Resumable<T> uCont = this.delegate;
        CoroutineContextElement context = uCont.getContext();
        Object oldState = ThreadContext.updateThreadContext(context, null);

        ScopedContinuation undispatchedCompletion = null;
        // UNDEFINED means updating the context changed nothing; in any other case a completion may
        // be found to coordinate the restore.
        if (oldState != ThreadContext.UNDEFINED) {
            undispatchedCompletion = UndispatchedHelper.startUndispatchedOrReturn(uCont, context, oldState);
        }

        try {
            this.delegate.resumeWith(unwrapRes);
            UnitValue result2 = UnitValue.INSTANCE;
        } finally {
            // The prior state is restored unless a completion was found whose holder had nothing
            // saved.
            if (undispatchedCompletion == null || undispatchedCompletion.clearContextIfSet()) {
                ThreadContext.restoreThreadContext(context, oldState);
            }
        }
    }

    /**
     * Reports whether this thread's holder had a saved pair and clears the pair if it did.
     */
    public final boolean clearContextIfSet() {
        if (this.contextHolder.get() == null) {
             return false;
        }
        this.contextHolder.set(null);
        return true;
    }
}
