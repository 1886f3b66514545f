/*
 * Suspension frame for TicketOverviewViewModel.synchronizeEntitlements, which has one resume
 * point. label tracks progress, viewModel keeps a local across the suspension, and owner is the
 * view model the call runs on. invokeSuspend saves the result and calls synchronizeEntitlements
 * again with this frame.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "de.talnolor.ticketing.web.ui.TicketOverviewViewModel",
        f = "TicketOverviewViewModel.kt",
        l = {111},
        m = "synchronizeEntitlements"
)
public final class SynchronizeEntitlementsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public TicketOverviewViewModel viewModel;
    public final TicketOverviewViewModel owner;

    public SynchronizeEntitlementsContinuation(TicketOverviewViewModel owner, Continuation<? super SynchronizeEntitlementsContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit so the re-entered call treats this as a resumption of this frame, not
        // a fresh start.
        this.label |= Integer.MIN_VALUE;
        return TicketOverviewViewModel.synchronizeEntitlements(this.owner, this);
    }
}
