package app.talnolor;

/**
 * Completion handler type receiving the Throwable that ended a job.
 */
public abstract class ThrowableCallback implements Function1<Throwable, Unit> {
    public abstract void handle(Throwable th);
}
