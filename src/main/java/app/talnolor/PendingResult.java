/*
 * Abstract handle to a StatusResult that arrives later. Callers can block with await, with or
 * without a timeout, register a ResultListener, or cancel. The base addStatusListener and then
 * throw UnsupportedOperationException, so listeners and conversion work only where a subclass
 * overrides them.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends StatusResult> {

    public interface StatusListener {
        void onStatusChanged();
    }

    @NonNull
    public abstract R await();

    @NonNull
    public abstract R await(long time, @NonNull TimeUnit timeUnit);

    public void addStatusListener(@NonNull StatusListener statusListener) {
        throw new UnsupportedOperationException();
    }

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract void setResultCallback(@NonNull ResultListener<? super R> resultListener);

    public abstract void setResultCallback(@NonNull ResultListener<? super R> resultListener, long time, @NonNull TimeUnit timeUnit);

    @NonNull
    public <S extends StatusResult> ConvertedResult<S> then(@NonNull ResultConverter<? super R, ? extends S> converter) {
        throw new UnsupportedOperationException();
    }
}
