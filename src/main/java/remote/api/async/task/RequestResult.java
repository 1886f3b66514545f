package remote.api.async.task;

import de.rendavia.mticket.request.BaseHttpResponse;

/**
 * The outcome of a {@link RequestTask}: the backend's HTTP response and, when the request
 * succeeded, the data parsed from it (null otherwise).
 */
public class RequestResult<T> {

    public final BaseHttpResponse response;

    public final T data;

    public RequestResult(BaseHttpResponse response, T data) {
        this.response = response;
        this.data = data;
    }
}
