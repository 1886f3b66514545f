/*
 * Loads java.lang.ClassValue by name in a static initializer, so the check runs once. Any
 * Throwable thrown is wrapped as a failure value; a failure becomes false and a loaded class
 * becomes true.
 */
package app.talnolor;

import kotlin.ResultKt;

// Whether java.lang.ClassValue can be loaded on this runtime
public final class ClassValueAvailability {
    public static final boolean HAS_CLASS_VALUE;

    static {
        Object result;
        try {
            result = Class.forName("java.lang.ClassValue");
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }

        if (!(result instanceof Outcome.Failure)) {
            Class cls = (Class) result;
            result = Boolean.TRUE;
        }

        Boolean fallback = Boolean.FALSE;
        HAS_CLASS_VALUE = (Boolean) (result instanceof Outcome.Failure ? fallback : result);
    }

}
