package de.rendavia.mticket.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Base for HTTP jobs: subclasses do the work in handleIntent and report through the ResultReceiver
 * passed in the intent extras.
 */
public abstract class BaseHttpService extends JobIntentService {
    private static final String TAG = "BaseHttpService";

    /**
     * This intent extra allows a Parceable ResultReceiver to be specified.
     */
    public static final String RESULT_RECEIVER = "result_receiver";
    public static final String HTTP_RESPONSE_STATUS = "http_response_status";
    public static final String SERVICE_NAME = "service_name";
    public static final String EXCEPTION = "exception";

    public static final int RESULT_PROGRESS = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_ERROR = -1;

    private ResultReceiver mResultReceiver;
    public DatabaseProvider mDatabaseProvider;

    /**
     * Get information if a service is already running.
     *
     * @param context   Application Context.
     * @param className Name of the service. Use the following template: MyService.class.getName()
     * @return true=a service with {@code className} is already running, false=it's not running.
     */
    public static boolean isRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so that none is missed in the match
        // below.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

        if (serviceList.isEmpty()) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            // Compares full class names, so callers must pass Class.getName(), not the simple
            // name.
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ErrorMessageException is skipped here; every other exception is logged with its full stack
     * trace.
     */
    private void logBadParcelableException(Exception e) {
        if (e instanceof ErrorMessageException) {
            return;
        }

        String exceptionStringBuilder = "";
        StringWriter bucket = new StringWriter();
        PrintWriter writer = new PrintWriter(bucket);
        e.printStackTrace(writer);
        // The stack trace is captured into a string because LogCat takes text, not a Throwable.
        exceptionStringBuilder += "Exception: " + bucket.toString();

        String className = e.getClass().getSimpleName();
        String message = e.getMessage();
        String firstLineMsg = className + ": " + message;

        LogCat.e(firstLineMsg, exceptionStringBuilder);
    }

    private void logBadParcelableException(String firstLineMsg, String msg) {
        LogCat.e(TAG, firstLineMsg + "\n" + msg);
    }

    public static void start(Context context, Class<?> service, int job_id, Intent intent) {
        JobIntentService.enqueueWork(context, service, job_id, intent);
    }

    /**
     * Allows service specific exception handling in {@link #onHandleWork(Intent)}.
     * The given serviceResultBundle can be adjusted depending on the key/value pairs of the current service.
     * By default the exception is stored in the bundle.
     *
     * @param e                   the thrown exception
     * @param serviceResultBundle ServiceResultBundle prefilled with KEY_http_response_status and KEY_serviceName
     * @return bundle to be send back to ResultReceiver
     */
    public Bundle doInCaseofException(Exception e, Bundle serviceResultBundle) {
        if (e != null) {
            serviceResultBundle.putSerializable(EXCEPTION, e);
        }
        return serviceResultBundle;
    }

    /**
     * Returns the ResultReceiver from the intent extras, or the one already cached.
     */
    public ResultReceiver getReceiver(Intent intent) {

        try {
            // The receiver is read again from each intent, so every job reports to its own
            // receiver; without an intent the last one is reused.
            if (intent != null) {
                // A local, since TicketDownloadService's task threads call this at the same time.
                ResultReceiver receiver = null;
                Bundle inextras = intent.getExtras();
                if (inextras != null) {
                    // use the thread's class loader to unparcel the receiver
                    inextras.setClassLoader(Thread.currentThread().getContextClassLoader());
                    receiver = (ResultReceiver) inextras.get(RESULT_RECEIVER);
                }
                return mResultReceiver = receiver;
            }
        } catch (Exception e) {
            logBadParcelableException(e);
        }
        return mResultReceiver;
    }


    public void sendResult(Intent intent, int resultCode, Bundle data) {
        sendResult(getReceiver(intent), resultCode, data);
    }

    public void sendResult(ResultReceiver resultReceiver, int resultCode, Bundle data) {
        if (resultReceiver != null) {
            resultReceiver.send(resultCode, data);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BackendRegistry.selectActiveBackend(getApplicationContext());
        mDatabaseProvider = DatabaseProvider.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // onHandleWork already closes the provider after each job, so this close runs again on an
        // already closed provider.
        mDatabaseProvider.close();
        super.onDestroy();
    }

    @Override
    public void onHandleWork(@NonNull final Intent intent) {
        // Built before the try so that both error branches can add to the same bundle, which is
        // already tagged with the service name.
        final Bundle serviceResultBundle = getServiceResultBundle();

        try {
            handleIntent(intent);
            // A success result is sent only when handleIntent returns without throwing; sending it
            // is up to the subclass.
            sendSuccessResult(intent);
        } catch (HttpStatusException e) {
            HttpResponseStatus status = e.getStatus();
            // If the exception carries no status, the error is still sent, but without
            // HTTP_RESPONSE_STATUS.
            if (status != null) {
                serviceResultBundle.putParcelable(HTTP_RESPONSE_STATUS, status); // forward result
                // log
                String msg = "StatusCode: " + status.getStatusCode();
                msg += "StatusCodeMessage:" + status.getStatusCodeMessage();
                msg += "ServerMessage: " + status.getServerMessage();
                logBadParcelableException(
                        "StatusCode " + status.getStatusCode(),
                        msg
                );
            }
            // send error result
            sendResult(getReceiver(intent), RESULT_ERROR, serviceResultBundle);
        } catch (Exception e) {
            serviceResultBundle.putParcelable(
                    HTTP_RESPONSE_STATUS,
                    new BaseHttpResponse(e).getStatus()
            ); // store exception inside
            // exception handling
            doInCaseofException(e, serviceResultBundle);
            LogCat.stackTrace(
                    TAG,
                    e.getClass().getSimpleName() + ": " + e.getMessage(), e
            );
            // log
            logBadParcelableException(e);
            // send error result
            sendResult(getReceiver(intent), RESULT_ERROR, serviceResultBundle);
        } finally {
            // The provider is closed after every job, success or failure; onCreate is where it is
            // obtained.
            mDatabaseProvider.close();
        }
    }

    public abstract void handleIntent(Intent intent) throws ErrorMessageException, HttpStatusException, SimpleException, IOException;

    public abstract String getServiceName();

    public abstract void sendSuccessResult(Intent intent);

    public Bundle getServiceResultBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(SERVICE_NAME, getServiceName());
        return bundle;
    }
}
