/*
 * A job that is completed normally or exceptionally through tryComplete. Its isCompleted answer is
 * fixed during construction: it is true only when the chain reached from the parent handle,
 * followed through JobChildHandle links, contains a job that already reports completion.
 */
package app.talnolor;

import kotlin.Unit;

public class DeferredCompletable extends BookingJob implements Completable {
    public final boolean completed;

    public DeferredCompletable(Job parent) {
        super(true);
        boolean result = true;
        // getParentHandle is read only after initParent(parent), so the walk starts from whatever
        // handle that call leaves.
        this.initParent(parent);
        JobStateHandle parentHandle = this.getParentHandle();
        JobNode jobNode;
        // Any handle that is not a JobChildHandle, including null, ends the search with completed
        // set to false.
        if (parentHandle instanceof JobChildHandle) {
            jobNode = (JobChildHandle) parentHandle;
        } else {
            jobNode = null;
        }
        if (jobNode != null) {
            BookingJob bookingJob = jobNode.getChild();
            if (bookingJob != null) {
                // Walks up the chain of parent jobs until one reports isCompleted().
                do {
                    if (bookingJob.isCompleted()) {
                        this.completed = result;
                        return;
                    }
                    // Each pass moves one handle further. The loop stops at the first job
                    // reporting completion, at a handle that is not a JobChildHandle, or at a null
                    // child.
                    JobStateHandle parentHandle1 = bookingJob.getParentHandle();
                    JobNode jobNode1;
                    if (parentHandle1 instanceof JobChildHandle) {
                        jobNode1 = (JobChildHandle) parentHandle1;
                    } else {
                        jobNode1 = null;
                    }
                    if (jobNode1 == null) {
                        break;
                    }
                    bookingJob = jobNode1.getChild();
                } while (bookingJob != null);
            }
        }

        // Reached only when no job on the chain reported completion, so isCompleted stays false
        // for this instance.
        result = false;
        this.completed = result;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final boolean completeExceptionally(Throwable th) {
        return tryComplete(new CompletedExceptionally(false, th));
    }

    @Override
    public final boolean complete() {
        return tryComplete(Unit.INSTANCE);
    }

    @Override
    public final boolean isCompleted() {
        return this.completed;
    }
}
