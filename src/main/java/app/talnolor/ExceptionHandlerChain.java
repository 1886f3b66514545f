package app.talnolor;

import java.util.ArrayList;
import java.util.List;

/**
 * Default handler for uncaught exceptions that passes each one to all its handlers in turn (the
 * shop's crash reporter first), then to the handler that was the default before it.
 */
public final class ExceptionHandlerChain implements Thread.UncaughtExceptionHandler {

    public final List<Thread.UncaughtExceptionHandler> handlers = new ArrayList<>();

    /** The default handler before this chain; a chain replacing an earlier chain keeps that one's. */
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionHandlerChain() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        previous = current instanceof ExceptionHandlerChain ? ((ExceptionHandlerChain) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        for (Thread.UncaughtExceptionHandler handler : handlers) {
            try {
                handler.uncaughtException(thread, throwable);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
