package remote.api.async.task;

import android.os.AsyncTask;

import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Runs one request against the shop's backend (through the shop's HttpRequestTask) and hands the
 * outcome to a {@link Callback} as a {@link RequestResult}: a successful answer with its parsed
 * data, an error answer with its status and no data. A 401 goes to {@link Callback#onAuthRequired()}.
 */
public class RequestTask<T> {

    public interface Callback<T> {
        void onResult(RequestResult<T> result);

        void onAuthRequired();
    }

    private final Callback<T> callback;

    private HttpRequestTask<T> task;

    public RequestTask(Callback<T> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public RequestTask<T> execute(BaseHttpRequest<?> request) {
        task = new HttpRequestTask<T>(callback::onAuthRequired, null) {
            @Override
            public void onSuccess(T data) {
                callback.onResult(new RequestResult<>(
                        new BaseHttpResponse(new HttpResponseStatus(java.net.HttpURLConnection.HTTP_OK), null, null), data));
            }

            @Override
            public void onRequestError(BaseHttpResponse response) {
                if (response.getStatus().getStatusCode() == HttpResponseStatus.UNAUTHORIZED) {
                    super.onRequestError(response);
                } else {
                    callback.onResult(new RequestResult<T>(response, null));
                }
            }
        };
        task.execute((BaseHttpRequest<T>) request);
        return this;
    }

    /** RUNNING while the request is under way, FINISHED before and after. */
    public AsyncTask.Status getStatus() {
        return task != null && task.isRunning() ? AsyncTask.Status.RUNNING : AsyncTask.Status.FINISHED;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        if (task != null) {
            task.cancel();
        }
    }
}
