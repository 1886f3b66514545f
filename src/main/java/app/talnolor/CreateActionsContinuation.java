/*
 * Keeps the suspended state of FavoriteLocationDialog.createActions so the call can resume: the
 * fields carry the dialog, saved values and the state label between suspensions.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.ui.screen.FavoriteLocationDialog", f = "FavoriteLocationDialog.kt", l = {99, 103}, m = "createActions")
public final class CreateActionsContinuation extends ContinuationImpl {
    public FavoriteLocationDialog owner;
    public Object callbackArg;
    public Object result;
    public int label;
    public final /* synthetic */ FavoriteLocationDialog dialog;

    public CreateActionsContinuation(FavoriteLocationDialog dialog, Continuation<? super CreateActionsContinuation> continuation) {
        super((Continuation) continuation);
        this.dialog = dialog;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering createActions with this object, the Kotlin
        // convention marking the continuation as being resumed rather than freshly passed in.
        this.label |= Integer.MIN_VALUE;
        return FavoriteLocationDialog.createActions(this.dialog, this);
    }
}
