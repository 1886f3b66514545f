/*
 * Coroutine body that replaces the selected connection in a view model: it sets a new selection
 * that holds the given connection under the old selection's group key, then updates that group's
 * state if it exists. create copies the captured view model, connection and selection into a fresh
 * instance for each run, and invoke starts that instance with Unit.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

@DebugMetadata(c = "de.talnolor.planner.overview.ConnectionOverviewViewModel$replaceSelectedConnection$1$1", f = "ConnectionOverviewViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReplaceConnectionContinuation extends SuspendLambda
    implements BinaryFunction
{
    public final ConnectionOverviewViewModel viewModel;
    public final Connection connection;
    public final ConnectionState selection;

    public ReplaceConnectionContinuation(ConnectionOverviewViewModel connectionoverviewviewmodel, Connection connection, ConnectionState connectionstate, Continuation continuation)
    {
        super(2, continuation);
        viewModel = connectionoverviewviewmodel;
        this.connection = connection;
        selection = connectionstate;
    }

    public final Continuation create(Object obj, Continuation continuation)
    {
        return new ReplaceConnectionContinuation(viewModel, connection, selection, continuation);
    }

    public final Object invoke(Object obj, Object obj1)
    {
        return ((ReplaceConnectionContinuation)create((CoroutineContextOwner)obj, (Continuation)obj1)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj)
    {
        // Rethrows any failure delivered by the resumed continuation before any state changes.
        ResultKt.throwOnFailure(obj);
        viewModel.selectedConnection.setValue(new ConnectionState(connection, selection.groupKey, null));
        obj = viewModel.state.groupStates.get(selection.groupKey);
        // A group key with no stored group state leaves the groups untouched, so only the
        // selection changes.
        if (obj != null)
            ((GroupState)obj).updateConnection(connection);
        return Unit.INSTANCE;
    }
}
