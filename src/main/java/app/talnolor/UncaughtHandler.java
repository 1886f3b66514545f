/*
 * Coroutine exception handler that, on Android versions before P, passes errors to the thread's
 * uncaught-exception pre-handler, which it finds by reflection; on P and later it does nothing.
 * The reflective lookup result, a Method or null, is cached in a volatile field so that later
 * calls reuse it.
 */
package app.talnolor;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtHandler extends ContextElementBase implements ExceptionHandlerElement {
    /**
     * Holds this object as a marker meaning the lookup has not run yet; after the lookup it holds
     * the Method or null.
     */
    private volatile Object _preHandler = this;

    public UncaughtHandler() {
        super(ExceptionHandlerElement.KeyHolder.KEY);
    }

    @Override
    public void handleException(CoroutineContextElement context, Throwable error) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Method handler;
            Object handlerObj = _preHandler;

            if (handlerObj != this) {
                handler = (Method) handlerObj;
            } else {
                try {
                    handler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");

                    boolean isPublic = Modifier.isPublic(handler.getModifiers());
                    boolean isStatic = Modifier.isStatic(handler.getModifiers());

                    // Only a public static method is accepted, because it is invoked with a null
                    // receiver.
                    if (!isPublic || !isStatic) {
                        handler = null;
                    }
                } catch (Throwable error2) {
                    // A failed lookup is cached as null, so it is not tried again.
                    handler = null;
                }

                _preHandler = handler;
            }

            if (handler != null) {
                handlerObj = handler.invoke(null);
            } else {
                handlerObj = null;
            }

            Thread.UncaughtExceptionHandler threadHandler;

            // If there is no method, or it returns something that is not a handler, the error is
            // not forwarded anywhere.
            if (handlerObj instanceof Thread.UncaughtExceptionHandler) {
                threadHandler = (Thread.UncaughtExceptionHandler) handlerObj;
            } else {
                threadHandler = null;
            }

            if (threadHandler != null) {
                threadHandler.uncaughtException(Thread.currentThread(), error);
            }
        }
    }
}
