package de.rendavia.mticket.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import de.rendavia.mticket.request.HttpResponseStatus;

public abstract class BaseResultReceiver extends ResultReceiver {

    public BaseResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Converts the Bundle back to HttpResponseStatus.
     * If no HTTP status is available a default HttpResponseStatus with the status code -1
     * will be returned.
     *
     * @param resultData for the receiver. These data have been processed by the Service.
     * @return HTTP status for the processing
     */
    public HttpResponseStatus convertResultDataToHttpResponseStatus(Bundle resultData) {
        // 检索Exception, 可以提供更多关于异常原因的信息
        HttpResponseStatus status = null;
        // The status may be absent when the service hit an HttpStatusException that had no status.
        if (resultData.containsKey(BaseHttpService.HTTP_RESPONSE_STATUS)) {
            status = resultData.getParcelable(BaseHttpService.HTTP_RESPONSE_STATUS);
        }
        if (status == null) {
            // Falls back to -1 so that callers never get null.
            status = new HttpResponseStatus(-1);
        }

        // The serialized exception is attached only if the status has none yet; an exception
        // already in the parcelled status is kept.
        if (resultData.containsKey(BaseHttpService.EXCEPTION) && !status.hasException()) {
            Exception exception = (Exception) resultData.getSerializable(BaseHttpService.EXCEPTION);
            status.setException(exception);
        }
        return status;
    }
}
