/*
 * A collector whose emit always throws the stored throwable, whatever value is emitted. The
 * rethrow helper uses generic inference to throw even checked throwables without declaring them,
 * and a null throwable surfaces as NullPointerException.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ThrowingCollector implements CoroutineScope2<Object> {
    public final Throwable throwable;

    public ThrowingCollector(Throwable th) {
        this.throwable = th;
    }

    @Override
    public final Object emit(Object t, Continuation<? super Unit> continuation) {
        try {
            throw throwable;
        } catch (Throwable undeclared) {
            // rethrow never returns; the throw keyword only satisfies Java's rule that this path
            // must end.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
