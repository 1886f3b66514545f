/*
 * DeferredCompletable bound to a job whose childCancelled always returns false.
 */
package app.talnolor;

public final class IgnoreCancelHandler extends DeferredCompletable {
    public IgnoreCancelHandler(Job job) {
        super(job);
    }

    @Override
    public final boolean childCancelled(Throwable th) {
        return false;
    }
}
