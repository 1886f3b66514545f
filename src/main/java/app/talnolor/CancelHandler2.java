/*
 * A JobNode that passes each cancellation Throwable to the stored action; invoke(Object) casts its
 * argument to Throwable, routes it through onCancel and returns Unit.INSTANCE.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelHandler2 extends JobNode {

    public final Function1<Throwable, Unit> onCancelAction;

    public CancelHandler2(Function1<? super Throwable, Unit> onCancelAction) {
        this.onCancelAction = (Function1<Throwable, Unit>) onCancelAction;
    }

    @Override
    public final void onCancel(Throwable throwable) {
        onCancelAction.invoke(throwable);
    }

    @Override
    public final Object invoke(Object o) {
        onCancel((Throwable) o);
        return Unit.INSTANCE;
    }

}
