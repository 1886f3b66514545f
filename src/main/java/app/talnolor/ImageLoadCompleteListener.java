/*
 * Turns a finished task into a result message for an ImageManager. On completion it looks up the
 * manager's entry for the key, takes notify, flags, sort key and count from the global trip
 * options or from defaults, and maps the task outcome to a status and error code. It then posts
 * everything to the manager's handler. findRetryConfig decides whether an incomplete request with
 * a search config still qualifies for this node. Nothing is posted if the manager is disabled,
 * onlyOwn is false, the entry is missing or not an ImageRequest, or no retry config applies.
 */
package app.talnolor;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.api.Status;

public final class ImageLoadCompleteListener implements Listener {

	public final ImageManager manager;
	public final int requestId;
	public final ImageKey key;
	public final long timeoutMillis;
	public final long startElapsed;

	/**
	 * Returns the options only if substops are included, the node qualifies and attempts remain.
	 * With excludedIds set, the node must appear in it; otherwise it must not appear in
	 * includedIds. For example, excludedIds {3,7} with node 7 passes, and node 5 gives null.
	 */
	@Nullable
	public static TripSearchOptions findRetryConfig(ImageEntry entry, ImageRequest request, int nodeId) {
		TripSearchOptions options = request.searchConfig == null ? null : request.searchConfig.options;
		if (!(options != null && options.includeSubstops)) {
			return null;
		}
		if (options.excludedIds != null) {
			boolean excluded = false;
			int[] ids = options.excludedIds;
			for (int id : ids) {
				if (id == nodeId) {
					excluded = true;
					break;
				}
			}
			if (!excluded) {
				return null;
			}
		} else {
			boolean included = false;
			if (options.includedIds != null) {
				int[] ids = options.includedIds;
				for (int id : ids) {
					if (id == nodeId) {
						included = true;
						break;
					}
				}
			}
			if (included) {
				return null;
			}
		}
		// Reaching the limit already counts as exhausted: 2 attempts with maxCount 2 returns null.
		if (entry.attempts >= options.maxCount) {
			return null;
		}
		return options;
	}

	public ImageLoadCompleteListener(ImageManager manager, int requestId,
									 ImageKey key, long timeoutMillis, long startElapsed) {
		this.manager = manager;
		this.requestId = requestId;
		this.key = key;
		this.timeoutMillis = timeoutMillis;
		this.startElapsed = startElapsed;
	}

	@Override
	@WorkerThread
	public void onComplete(@NonNull Task task) {
		ImageRequest imageRequest;
		int flags;
		int sortKey;
		int count;
		int statusCode;
		int errorCode;
		if (!this.manager.isEnabled()) {
			return;
		}
		TripOptionsParcel tripOptions = TripOptionsProvider.getInstance().options;
		if (tripOptions != null) {
			// When trip options exist but onlyOwn is false, the result is dropped without any
			// message.
			if (!tripOptions.onlyOwn) {
				return;
			}
		}
		ImageManager manager = this.manager;
		ImageKey key = this.key;
		ImageEntry entry = (ImageEntry) manager.entries.get(key);
		if (entry != null) {
			ValueHolder.Value value = entry.value;
			if (!(value instanceof ImageRequest)) {
				return;
			}
			imageRequest = (ImageRequest) value;
			// notify starts true only for a positive timeout and can only be narrowed further by
			// the options.
			boolean notify = this.timeoutMillis > 0;
			int index = imageRequest.index;
			if (tripOptions != null) {
				notify = notify & tripOptions.notify;
				sortKey = tripOptions.sortKey;
				count = tripOptions.count;
				flags = tripOptions.flags;
				if (imageRequest.searchConfig != null && !imageRequest.isComplete()) {
					// An incomplete request with a search config proceeds only if retry options
					// apply, and those options then override notify and count.
					TripSearchOptions retryConfig = findRetryConfig(entry, imageRequest, this.requestId);
					if (retryConfig == null) {
						return;
					}
					notify = retryConfig.includeAlternatives && this.timeoutMillis > 0;
					count = retryConfig.maxCount;
				}
			} else {
				// Without trip options the defaults are flags 0, count 100 and sort key 5000.
				flags = 0;
				count = 100;
				sortKey = 5000;
			}
			if (task.isSuccessful()) {
				statusCode = 0;
				errorCode = 0;
			} else {
				// A failed task is assumed to be a TaskImpl; cancellation is checked before any
				// exception is read.
				TaskImpl taskImpl = (TaskImpl) task;
				if (taskImpl.canceled) {
					statusCode = 100;
					errorCode = -1;
				} else {
					Exception exception;
					// The exception is read under the task's lock so the value written by the
					// completing thread is seen.
					synchronized (taskImpl.lock) {
						exception = taskImpl.exception;
					}
					if (exception instanceof ApiStatusException) {
						Status status = ((ApiStatusException) exception).status;
						statusCode = status.b;
						StatusResolution resolution = status.e;
						errorCode = resolution == null ? -1 : resolution.errorCode;
					} else {
						// Failures that carry no ApiStatusException are reported as status 101,
						// and cancellation as 100; both use error code -1.
						statusCode = 101;
						errorCode = -1;
					}
				}
			}
			long timeStamp;
			long timeoutValue;
			int elapsed;
			if (notify) {
				timeoutValue = this.timeoutMillis;
				timeStamp = System.currentTimeMillis();
				// elapsed is meaningful only if startElapsed came from
				// SystemClock.elapsedRealtime(); without notify, timestamps are 0 and elapsed is
				// -1.
				elapsed = (int) (SystemClock.elapsedRealtime() - this.startElapsed);
			} else {
				timeoutValue = 0L;
				timeStamp = 0L;
				elapsed = -1;
			}
			TripPairCreator tripPairCreator = new TripPairCreator(this.requestId, statusCode, errorCode, timeoutValue, timeStamp, null, null, index, elapsed);
			Handler handler = manager.handler;
			// The result is posted as message 18, so it is handled on the handler's thread rather
			// than on this worker thread.
			handler.sendMessage(handler.obtainMessage(18, new ResultMessage(tripPairCreator, flags, sortKey, count)));
		}
	}
}
