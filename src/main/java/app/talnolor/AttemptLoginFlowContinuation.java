/*
 * Carries the resume state of attemptLoginFlow: a helper, a token, the last result and a label.
 * invokeSuspend stores each incoming result and re-enters that method with this object.
 */
package app.talnolor;

import de.talnolor.ticketing.web.OpenidTicketAuthenticationHelper;

@ContinuationMetadata(c = "de.talnolor.ticketing.web.OpenidTicketAuthenticationHelper", f = "OpenidTicketAuthenticationHelper.kt", l = {56, 59, 61}, m = "attemptLoginFlow")
public final class AttemptLoginFlowContinuation extends Continuation2 {
    
    public OpenidTicketAuthenticationHelper helper;
    
    public String token;
    
    public Object result;
    
    public int label;
    
    public final OpenidTicketAuthenticationHelper authHelper;
    
    public AttemptLoginFlowContinuation(OpenidTicketAuthenticationHelper authenticationHelper, SuspendContinuation<? super AttemptLoginFlowContinuation> completion) {
        super((SuspendContinuation) completion);
        this.authHelper = authenticationHelper;
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORs Integer.MIN_VALUE into label, which sets its sign bit and keeps the lower bits,
        // before re-entering with null as the second argument.
        this.label |= Integer.MIN_VALUE;
        return OpenidTicketAuthenticationHelper.attemptLoginFlow(this.authHelper, null, this);
    }
    
}
