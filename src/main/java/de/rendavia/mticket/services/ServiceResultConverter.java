package de.rendavia.mticket.services;

import android.os.Bundle;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Class used to simplify and standardize the conversion of the service result bundle (to {@link HttpResponseStatus})
 * in the corresponding {@link BaseResultReceiver}.
 */

public class ServiceResultConverter {

	/**
	 * Converts the Bundle back to HttpResponseStatus.
	 * If no HTTP status is available a default HttpResponseStatus with the status code -1 will be returned.
	 *
	 * @param resultData for the receiver. These data have been processed by the Service
	 * @return HTTP status for the processing
	 */
	public static HttpResponseStatus convertToHttpResponseStatus(Bundle resultData) {
		// get exception object (use it if possible for more detailed exception background)
		HttpResponseStatus status = null;
		// Same logic as BaseResultReceiver, for receivers that do not extend it.
		if (resultData.containsKey(BaseHttpService.HTTP_RESPONSE_STATUS)) {
			status = resultData.getParcelable(BaseHttpService.HTTP_RESPONSE_STATUS);
		}
		if (status == null) {
			// With no status in the bundle, the result is a status with code -1 and never null.
			status = new HttpResponseStatus(-1);
		}

		// An exception already present in the status wins over the one stored under EXCEPTION.
		if (resultData.containsKey(BaseHttpService.EXCEPTION) && !status.hasException()) {
			Exception exception = (Exception) resultData.getSerializable(BaseHttpService.EXCEPTION);
			status.setException(exception);
		}
		return status;
	}

}
