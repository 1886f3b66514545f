/*
 * Receives resource download results and dispatches them by result code to three hooks, which do
 * nothing here so subclasses override only the ones they need.
 */
package de.rendavia.mticket.services.resources;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.services.BaseHttpService;

public class ResourceResultReceiver extends ResultReceiver {
	private static final String TAG = "ResourceResultReceiver";

	public ResourceResultReceiver(final Handler handler) {
		super(handler);
	}

	public void onResourceDownloadFailed(Exception e) {
	}

	public void onResourceDownloadFinished() {
	}

	public void onResourceDownloaded(final String identifier) {
	}

	@Override
	public void onReceiveResult(final int resultCode, final Bundle resultData) {

		// The codes match BaseHttpService: 1 is RESULT_OK, 0 is RESULT_PROGRESS, -1 is
		// RESULT_ERROR; any other code is ignored.
		if (resultCode == 1) {
			onResourceDownloadFinished();
		} else if (resultCode == 0) {
			// A progress result must carry a Resource under ResourceService.RESULT_RESOURCE.
			final Resource resource = resultData.getParcelable(ResourceService.RESULT_RESOURCE);
			onResourceDownloaded(resource.getIdentifier());
		} else if (resultCode == -1) {
			// e is null when the bundle has no EXCEPTION entry.
			Exception e = (Exception) resultData.getSerializable(BaseHttpService.EXCEPTION);
			onResourceDownloadFailed(e);
		}
	}
}
