/*
 * Node bound to the BookingJob given at construction: cancel reports getJob() to that job through
 * childCancelled, while tryCancel and getParent act on getJob() itself.
 */
package app.talnolor;

public final class JobChildHandle extends JobCancelNode implements JobStateHandle {
    public final BookingJob job;

    public JobChildHandle(BookingJobImpl bookingJob) {
        this.job = bookingJob;
    }

    @Override
    public final void cancel(Throwable cause) {
        this.job.childCancelled(getJob());
    }

    @Override
    public final ParentJob getParent() {
        return getJob();
    }

    @Override
    public final boolean tryCancel(Throwable cause) {
        return getJob().cancelWithCause(cause);
    }

    @Override
    public final Object invoke(Object obj) {
        // When used as a callback, the argument must be a Throwable or null, or the cast fails.
        cancel((Throwable) obj);
        return UnitValue.INSTANCE;
    }
}
