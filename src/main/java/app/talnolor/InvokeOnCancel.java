/*
 * Adapts a Kotlin Function1 to a CancelHandler. Both invokeHandler and the Function1-style invoke
 * pass the throwable to the wrapped function, and invoke returns Unit. toString shows the
 * function's simple class name and this object's hex address from Identity.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvokeOnCancel extends CancelHandler
{

    public final Function1<Throwable, Unit> handler;

    public InvokeOnCancel(Function1<? super Throwable, Unit> function1)
    {
        handler = (Function1<Throwable, Unit>) function1;
    }

    @Override
    public final void invokeHandler(Throwable throwable)
    {
        handler.invoke(throwable);
    }

    @Override
    public final Object invoke(Object obj)
    {
        // obj must be a Throwable or null; anything else makes this cast throw ClassCastException.
        invokeHandler((Throwable)obj);
        return Unit.INSTANCE;
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("InvokeOnCancel[");
        stringbuilder.append(handler.getClass().getSimpleName());
        stringbuilder.append('@');
        stringbuilder.append(Identity.hexAddress(this));
        stringbuilder.append(']');
        return stringbuilder.toString();
    }
}
