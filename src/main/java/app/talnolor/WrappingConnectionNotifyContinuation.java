/*
 * Suspend block that passes one request to a callback. invoke builds a fresh copy for the given
 * continuation and runs it at once with Unit. invokeSuspend rethrows a failed resume value, and
 * otherwise calls the callback once with the request and returns Unit without suspending.
 */
package app.talnolor;

import kotlin.ResultKt;

@CoroutineDebugInfo(c = "de.talnolor.data.request.connection.WrappingConnectionRequestService$notify$2", f = "WrappingConnectionRequestService.kt", l = {}, m = "invokeSuspend")
public final class WrappingConnectionNotifyContinuation extends SuspendBlock implements BinaryFunction {
    public final UnaryFunction<ConnectionRequestService.Request, UnitValue> $callback;
    public final ConnectionRequestService.Request $request;

    public WrappingConnectionNotifyContinuation(ConnectionRequestService.Request request, CoroutineContinuation continuation, UnaryFunction callback) {
        // Arity 2 covers the scope plus the continuation that invoke receives.
        super(2, continuation);
        this.$callback = callback;
        this.$request = request;
    }

    @Override
    public final CoroutineContinuation<UnitValue> create(Object obj, CoroutineContinuation<?> continuation) {
        return (CoroutineContinuation<UnitValue>) (CoroutineContinuation) new WrappingConnectionNotifyContinuation(this.$request, continuation, this.$callback);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Running a fresh copy leaves this instance untouched, so the same block can be started
        // more than once.
        return ((WrappingConnectionNotifyContinuation) (Object) create((CoroutineScopeHandle) scope, (CoroutineContinuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.$callback.invoke(this.$request);
        return UnitValue.INSTANCE;
    }
}
