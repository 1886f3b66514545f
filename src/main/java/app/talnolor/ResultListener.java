/*
 * Callback that receives one non-null result of a StatusResult subtype R.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public interface ResultListener<R extends StatusResult> {
  void onResult(@NonNull R result);
}
