/*
 * Holds one shared instance each of the default, unconfined and IO dispatchers, plus a singleton
 * of this holder class.
 */
package app.talnolor;

/**
 * Shared coroutine dispatcher instances.
 */
public final class Dispatchers {
    public static final Dispatchers INSTANCE = new Dispatchers();

    public static final DefaultScheduler DEFAULT = DefaultScheduler.INSTANCE;

    public static final UnconfinedDispatcher UNCONFINED = UnconfinedDispatcher.INSTANCE;

    public static final IoDispatcher IO = IoDispatcher.INSTANCE;
}
