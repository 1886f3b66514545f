/*
 * Coroutine that runs in the given continuation's context. When run as a Runnable it cancels
 * itself with a CoroutineTimeoutException that states timeMillis, and its name string also shows
 * the timeout.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;

public final class TimeoutCoroutine<U, T extends U> extends ScopedCoroutine<T> implements Runnable {
    public final long timeMillis;

    public TimeoutCoroutine(long timeMillis, Continuation<? super U> uCont) {
        super(uCont, uCont.getContext());
        this.timeMillis = timeMillis;
    }

    @Override
    public String nameString() {
        return super.nameString() + "(timeMillis=" + timeMillis + ")";
    }

    @Override
    public void run() {
        cancelCoroutine(new CoroutineTimeoutException("Timed out waiting for " + timeMillis + "", this));
    }

}
