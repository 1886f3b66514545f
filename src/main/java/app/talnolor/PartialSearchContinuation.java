/*
 * Kotlin coroutine state for HciConnectionDataSource.partialSearch. It stores the resumed value
 * and the step label, then re-enters partialSearch with itself as the continuation so the function
 * resumes where it suspended.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.data.request.connection.HciConnectionDataSource", f = "HciConnectionDataSource.kt", l = 147, m = "partialSearch-hUnOzRk")
public final class PartialSearchContinuation extends ContinuationImpl {
    public final HciConnectionDataSource dataSource;
    public ConnectionRequestParams request;
    public Object result;
    public int label;
    public HciConnectionDataSource owner;

    public PartialSearchContinuation(HciConnectionDataSource hciConnectionDataSource, Continuation<? super PartialSearchContinuation> continuation) {
        super((Continuation) continuation);
        this.dataSource = hciConnectionDataSource;
    }

    // resumes the partial search after a suspension
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label flags this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.dataSource.partialSearch(0, 0, null, null, this, false);
        // If partialSearch suspends again, the marker is passed up unchanged; otherwise its
        // outcome is wrapped in a Result.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result<>(outcome);
    }
}
