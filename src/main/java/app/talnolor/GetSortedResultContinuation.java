/*
 * Continuation state for the suspended getSortedResult call: invokeSuspend stores the resumed
 * value, sets the sign bit of label, and re-enters ConnectionGroupManager.applySortType with this
 * continuation so the call carries on from its saved label.
 */
package app.talnolor;

@SuspendDebugInfo(c = "de.talnolor.data.request.connection.MultiSourceConnectionRepository", f = "MultiSourceConnectionRepository.kt", l = 107, m = "getSortedResult")
public final class GetSortedResultContinuation extends SuspendContinuationBase {
    public SortedConnections L$2;
    public int label;
    public final ConnectionGroupManager repository;
    public Object result;

    public GetSortedResultContinuation(ConnectionGroupManager connectionGroupManager, ContinuationHandle<? super GetSortedResultContinuation> continuation) {
        super(continuation);
        this.repository = connectionGroupManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks a resumption as opposed to a first call.
        this.label |= Integer.MIN_VALUE;
        return ConnectionGroupManager.applySortType(this.repository, null, null, this);
    }
}
