/*
 * Sets DEFAULT_FLAGS to zero, then looks up two class names in the static initializer. Each lookup
 * catches any Throwable and wraps it as a Kotlin failure value with ResultKt.createFailure.
 * ResultCompat.exceptionOrNull then picks a fixed fallback name whenever that failure is present.
 */
package app.talnolor;

import kotlin.ResultKt;

public final class ClassNameCheck {
    public static final int DEFAULT_FLAGS;

    // resolves the class names, falling back to the default names if they cannot be resolved
    static {
        DEFAULT_FLAGS = 0;
        Object canonicalName;
        try {
            canonicalName = Class.forName("haf.q6").getCanonicalName();
        } catch (Throwable e) {
            canonicalName = ResultKt.createFailure(e);
        }
        // When no failure was recorded, the value is the canonical name itself, which may be null,
        // so the String cast holds on both branches.
        String baseContinuationClassName = (String) (ResultCompat.exceptionOrNull(canonicalName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : canonicalName);
        Object ownCanonicalName;
        try {
            ownCanonicalName = ClassNameCheck.class.getCanonicalName();
        } catch (Throwable e) {
            ownCanonicalName = ResultKt.createFailure(e);
        }
        String stackTraceRecoveryClassName = (String) (ResultCompat.exceptionOrNull(ownCanonicalName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : ownCanonicalName);
    }
}
