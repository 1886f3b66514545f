/*
 * Resumes JourneyDetailsProvider.loadStopSequence as a continuation, keeping the value it is
 * resumed with in result and flags in label.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

@DebugInfo(c = "de.talnolor.data.request.journey.JourneyDetailsProvider", f = "JourneyDetailsProvider.kt", l = 44, m = "loadStopSequence-0E7RQCE")
public final class LoadStopSequenceContinuation extends ContinuationImpl {
    public JourneyDetailsProvider savedProvider;
    public Object result;
    public final JourneyDetailsProvider provider;

    public int label;

    public LoadStopSequenceContinuation(JourneyDetailsProvider provider, Continuation<? super LoadStopSequenceContinuation> continuation) {
        super((Continuation) continuation);
        this.provider = provider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, then re-enters loadStopSequence with this same object,
        // passing null and false for the other arguments.
        this.label |= Integer.MIN_VALUE;
        Object value = provider.loadStopSequence(null, false, this);
        // A suspension marker is passed through unchanged; any other value is wrapped in Result2.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result2<>(value);
    }
}
