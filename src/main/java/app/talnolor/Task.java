/*
 * Abstract task that reports whether it is complete, gives its result or throws a given type, and
 * chains a continuation that yields another task.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public abstract class Task<TResult> {

  @NonNull
  public abstract TaskImpl continueWithTask(@NonNull TaskContinuation continuation);

  public abstract boolean isComplete();

  public abstract TResult getResult();

  public abstract <X extends Throwable> TResult getResultOrThrow(@NonNull Class<X> type);
}
