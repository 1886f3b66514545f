/*
 * Coroutine body that removes one ticket from ticket storage by its id. create builds a fresh copy
 * bound to a new continuation. invoke creates that copy and runs its invokeSuspend with Unit.
 * invokeSuspend has no suspension point, so the work finishes in that one call.
 */
package app.talnolor;

import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.web.TicketStorage;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

@DebugMetadata(c = "de.talnolor.ticketing.web.ui.TicketOverviewViewModel$removeTicket$1", f = "TicketOverviewViewModel.kt", l = {}, m = "invokeSuspend")
public final class RemoveTicketTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TicketViewModel viewModel;
    public final Ticket ticket;

    public RemoveTicketTask(TicketViewModel ticketOverviewViewModel, Ticket ticket, Continuation<? super RemoveTicketTask> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = ticketOverviewViewModel;
        this.ticket = ticket;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RemoveTicketTask(this.viewModel, this.ticket, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoveTicketTask) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure carried in the resumed result before doing work.
        ResultKt.throwOnFailure(obj);
        // getClass throws NullPointerException if viewModel is null, before the ticket is removed.
        this.viewModel.getClass();
        TicketStorage.getInstance().removeTicketById(this.ticket.getId());
        return Unit.INSTANCE;
    }
}
