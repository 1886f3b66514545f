/*
 * Uploads stored log entries to the backend as a background job, but only when a network is
 * available. Each run first sends unsent entries in groups of LOGS_PER_REQUEST_DEFAULT, then sends
 * entries due for retry in groups of LOGS_PER_REQUEST_ERROR, and finally asks the peer to drop
 * entries above MAX_ERRORCOUNT. Every upload result goes through handleResponse. A 200 deletes the
 * batch, a 503 leaves it unchanged, and any other status raises each entry's retry count. The peer
 * field is rebuilt at the start of each run and shared by all these steps.
 */
package de.rendavia.mticket.services.log;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.common.DeviceUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.log.LogBatch;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.peer.LogMessagePeer;
import de.rendavia.mticket.request.log.LogUploadRequest;

import java.io.IOException;
import java.util.List;

public class LogService extends JobIntentService {
    private static final String TAG = "LogService";

    /**
     * Job id passed to enqueueWork, so repeated start calls are queued as work for this one job.
     */
    private static final int JOB_ID = 106;

    private static final int LOGS_PER_REQUEST_DEFAULT = 10;
    private static final int LOGS_PER_REQUEST_ERROR   = 1;
    /**
     * Passed to the peer at the end of each run to purge entries retried this often.
     */
    private static final int MAX_ERRORCOUNT           = 3;
    // retry delay in milliseconds
    private static final int RETRY_DELAY              = 3 * 60 * 60 * 1000;   // currently 3 hours

    /**
     * Set in onHandleWork before any request runs; handleResponse and raiseErrorCount rely on it
     * being non-null.
     */
    private LogMessagePeer mPeer;


    private void handleResponse(LogBatch resultBundle) {
        LogCat.v(TAG, "handleResponse");
        // A null batch means the request threw, and a batch without a status cannot be judged; in
        // both cases the entries stay in the database unchanged.
        if (resultBundle == null || resultBundle.getStatus() == null) {
            return;
        }

        LogCat.v(TAG, "handleResponse " + resultBundle.getStatus());
        switch (resultBundle.getStatus().getStatusCode()) {
            case 200:
                mPeer.deleteAll(resultBundle.getLogs());
                break;
            // Unlike the default branch, a 503 neither deletes the entries nor counts it as a
            // failure.
            case 503:
                break;
            default:
                raiseErrorCount(resultBundle.getLogs());
                break;
        }
    }

    /**
     * Every entry in the list gets one more retry and the same future timestamp, and all are saved
     * back in one call.
     */
    private void raiseErrorCount(List<LogEntry> list) {
        LogCat.v(TAG, "raiseErrorCount");
        // first get new timestamp so that there is no peek in the queue immediately again and set
        // the new timeout
        long timeout = System.currentTimeMillis() + RETRY_DELAY;
        // For example, an entry with retry count 2 becomes 3 with a timestamp three hours
        // (10,800,000 ms) from now.
        for (LogEntry logMsg : list) {
            logMsg.setRetryCount(logMsg.getRetryCount() + 1);
            logMsg.setTimestamp(timeout);
        }
        mPeer.saveAll(list);
    }

    public static void start(Context context) {
        LogCat.v(TAG, "LogService starting now");
        JobIntentService.enqueueWork(context, LogService.class, JOB_ID, new Intent(context, LogService.class));
    }

    /**
     * The four checked exceptions are only logged, so a failed upload reaches handleResponse as
     * null and changes nothing.
     */
    public void executeRequest(LogUploadRequest request) {
        LogBatch resultBundle = null;
        try {
            resultBundle = (LogBatch) request.execute();
        } catch (HttpStatusException e) {
            LogCat.stackTrace(TAG, e);
        } catch (SimpleException e) {
            LogCat.stackTrace(TAG, e);
        } catch (IOException e) {
            LogCat.stackTrace(TAG, e);
        } catch (ErrorMessageException e) {
            LogCat.stackTrace(TAG, e);
        }
        handleResponse(resultBundle);
    }

    @Override
    public void onHandleWork(@NonNull final Intent intent) {
        LogCat.v(TAG, "onHandleWork()");
        // With no network the run ends before the library is initialized or the database is
        // touched.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            return;
        }

        // initialize the library internals
        TickeosLibraryInternal.initialize(this);

        mPeer = new LogMessagePeer(DatabaseProvider.getInstance(this));

        List<LogEntry> unsentList = mPeer.getUnsentMessages();
        // Unsent entries are batched by LOGS_PER_REQUEST_DEFAULT, one upload request per batch,
        // each handled before the next is sent.
        List<List<LogEntry>> partitionedList = CollectionUtils.partition(unsentList, LOGS_PER_REQUEST_DEFAULT);

        for (List<LogEntry> list : partitionedList) {
            LogUploadRequest request = LogUploadRequest.createUpload(this, list);
            executeRequest(request);
        }

        // if there are any messages to retry then send them separately
        List<LogEntry> entriesToRetry = mPeer.getMessagesToRetry();
        // Retries go out by LOGS_PER_REQUEST_ERROR, so one entry's failure only affects its own
        // retry count.
        partitionedList = CollectionUtils.partition(entriesToRetry, LOGS_PER_REQUEST_ERROR);

        for (List<LogEntry> list : partitionedList) {
            LogUploadRequest request = LogUploadRequest.createUpload(this, list);
            executeRequest(request);
        }

        // now delete messages that are tried to be send too often
        mPeer.deleteMessagesAboveErrorCount(MAX_ERRORCOUNT);
    }
}
