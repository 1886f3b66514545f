/*
 * Runs a BaseHttpRequest on an AsyncTask background thread and hands the outcome to a Callback on
 * the main thread. doInBackground turns the response, or any thrown exception or out-of-memory
 * error, into an ApiResponse. onPostExecute then routes it: a status carrying
 * ErrorMessageException goes to onSessionExpired, and everything else goes to onResponse.
 * Cancelling before delivery means no callback is made.
 */
package app.talnolor;

import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import de.rendavia.mticket.Cancelable;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;

public final class HttpRequestTask<T> extends AsyncTask implements Cancelable {
  public final Callback<T> listener;

  public interface Callback<T> {

    @MainThread
    void onResponse(ApiResponse<T> apiResponse);

    @MainThread
    void onSessionExpired();
  }

  public HttpRequestTask(Callback<T> listener) {
    if (listener == null) {
      throw new NullPointerException("listener == null");
    } else {
      this.listener = listener;
    }
  }

  public final void cancel() {
    // Passes true, so a thread already running doInBackground is also interrupted, not just kept
    // from delivering.
    cancel(true);
  }

  @Nullable
  public final Object doInBackground(Object... params) {
    ApiResponse<T> result = null;
    // The first parameter must be the request; any other type fails with ClassCastException before
    // the try block.
    BaseHttpRequest request = (BaseHttpRequest) params[0];
    try {
      T data = (T) request.execute();
      if (!isCancelled()) {
        result = new ApiResponse<>(data, request.getResponse());
      } else {
        // When the task is cancelled mid-request, the connection is closed and null is returned,
        // so no callback follows.
        request.disconnect();
      }
    } catch (Exception e) {
      result = new ApiResponse<>(null, new BaseHttpResponse(e));
      LogCat.stackTrace("HttpRequestTask", e.getClass().getSimpleName() + ": " + e.getMessage(), e);
    } catch (OutOfMemoryError e) {
      result = new ApiResponse<>(null, new BaseHttpResponse(e));
      LogCat.stackTrace("HttpRequestTask", e);
    }
    return result;
  }

  public final void onPostExecute(Object result) {
    ApiResponse response = (ApiResponse) result;
    // A null result comes only from the cancelled path in doInBackground and is ignored here.
    if (!isCancelled() && response != null) {
      if (response.response.getStatus().getException() instanceof ErrorMessageException) {
        listener.onSessionExpired();
      } else {
        listener.onResponse(response);
      }
    }
  }
}
