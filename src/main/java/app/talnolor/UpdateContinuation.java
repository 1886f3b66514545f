/*
 * Suspend-state object for EventDetailsViewModel.update. On resume it stores the incoming result,
 * marks label with the sign bit, and calls update again with itself so the function continues from
 * its saved label. currentModel keeps a view model reference across a suspension.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;

@ContinuationDebugInfo(c = "de.talnolor.events.EventViewModel", f = "EventViewModel.kt", l = 70, m = "update")
public final class UpdateContinuation extends Continuation2 {
    public final EventDetailsViewModel viewModel;

    public Object result;
    public int label;
    public EventDetailsViewModel currentModel;

    public UpdateContinuation(EventDetailsViewModel eventDetailsViewModel, Continuation<? super UpdateContinuation> runnable) {
        super((Continuation) runnable);
        this.viewModel = eventDetailsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit tells update that this continuation is being resumed rather than passed in
        // by a fresh call; update clears it before reading the label.
        this.label |= Integer.MIN_VALUE;
        return EventDetailsViewModel.update(this.viewModel, null, this);
    }
}
