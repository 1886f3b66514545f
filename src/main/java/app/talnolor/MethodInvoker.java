/*
 * Calls a reflected method on a fixed target, passing the requested Class as the only argument and
 * casting the result to that type.
 */
package app.talnolor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker extends ShareResultMapper {
    public final Method method;
    public final Object target;

    public MethodInvoker(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final <T> T invoke(Class<T> clazz) throws IllegalAccessException, InvocationTargetException {
        // The cast is unchecked, so a result of the wrong type only fails where the caller uses
        // it.
        return (T) method.invoke(target, clazz);
    }
}
