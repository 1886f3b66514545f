package de.rendavia.mticket.request;

import android.os.AsyncTask;

import androidx.annotation.MainThread;

import de.rendavia.mticket.Cancelable;

import app.talnolor.ApiResponse;

import app.talnolor.LoginCallback;

import java.net.HttpURLConnection;

public abstract class HttpRequestTask<T> implements app.talnolor.HttpRequestTask.Callback<T>, Cancelable {

    private app.talnolor.HttpRequestTask<T> task;

    private final LoginCallback authHandler;

    public ResponseCallback<T> callback;

    private boolean cancelled = false;

    private ErrorListener errorListener;

    public HttpRequestTask(ErrorListener callback) {
        this(null, callback);
    }

    public HttpRequestTask(LoginCallback authHandler, ErrorListener callback) {
        this.authHandler = authHandler;
        errorListener = callback;
    }

    public HttpRequestTask(LoginCallback authHandler, ResponseCallback<T> responseCallback, ErrorListener errorListener) {
        this.authHandler = authHandler;
        callback = responseCallback;
        this.errorListener = errorListener;
    }

    public HttpRequestTask<T> execute(BaseHttpRequest<T> request) {
        // One task per instance, and a cancelled task cannot be restarted, so create a new
        // instance for each request.
        if (task != null) {
            throw new IllegalStateException("A request is already running");
        }
        if (cancelled) {
            throw new IllegalStateException("Task is cancelled");
        }

        task = new app.talnolor.HttpRequestTask<>(this);

        task.execute(request);

        return this;
    }

    public boolean isRunning() {
        if (task == null) {
            return false;
        }

        return task.getStatus() != AsyncTask.Status.FINISHED;
    }

    @MainThread
    public abstract void onSuccess(T response);

    @MainThread
    public void onRequestError(BaseHttpResponse response) {
        // A 401 goes to the login handler when one is set; otherwise it goes to the error
        // listener.
        if (authHandler != null && response.getStatus().getStatusCode() == HttpResponseStatus.UNAUTHORIZED) {
            authHandler.onUnauthorized();
        } else if (errorListener != null) {
            errorListener.onError(response.getStatus());
        }
    }

    @MainThread
    public void onEmptyResult(ApiResponse<T> response) {

    }

    @MainThread
    public void onTaskDone() {

    }

    @Override
    public void cancel() {
        // Once set, the flag makes onResponse and onSessionExpired ignore any late results.
        cancelled = true;
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
            // onTaskDone is called here only if a task was running, so it fires once per request.
            onTaskDone();
        }
    }

    @MainThread
    public void onCancelled() {

    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    @MainThread
    public final void onResponse(ApiResponse<T> response) {
        if (!cancelled) {
            // Clearing the task first means isRunning reports false while the callbacks run.
            task = null;

            onTaskDone();

            BaseHttpResponse httpResponse = response.response;

            boolean proceed = true;
            switch (httpResponse.getStatus().getStatusCode()) {
                case HttpURLConnection.HTTP_OK:
                    break;
                case HttpURLConnection.HTTP_NO_CONTENT:
                    proceed = false;
                    break;
                default:
                    // error
                    proceed = false;
                    onRequestError(httpResponse);
            }

            if (proceed) {
                if (response.body != null) {
                    onSuccess(response.body);
                } else {
                    // A 200 response with no parsed body triggers both onEmptyResult and an
                    // UNKNOWN_ERROR for the listener.
                    onEmptyResult(response);
                    if (errorListener != null) {
                        errorListener.onError(new HttpResponseStatus(HttpResponseStatus.UNKNOWN_ERROR));
                    }
                }

            } else if (response.response.getStatus().getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                // A 204 response counts as success with a null result.
                onSuccess(null);
            } else {
                onEmptyResult(response);
            }
        }
    }

    @MainThread
    @Override
    public final void onSessionExpired() {
        if (!cancelled) {
            task = null;
            onTaskDone();
            onCancelled();
        }
    }
}
