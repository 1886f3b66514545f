package app.talnolor;

/**
 *
 * NoOpRunnable2（空 Runnable）
 *
 * 该类是一个“空操作任务”，每次 run() 都不执行任何操作。
 *
 * instance 为共享实例。
 *
 * */
public final class NoOpRunnable2 implements Runnable
{
    /**
     * Shared instance; holding no state, it can be reused anywhere.
     */
    public static final NoOpRunnable2 instance = new NoOpRunnable2();

    @Override public void run() {}
}
