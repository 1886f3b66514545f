/*
 * Enum with three constants, COROUTINE_SUSPENDED, UNDECIDED and RESUMED, and no behaviour.
 */
package app.talnolor;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
