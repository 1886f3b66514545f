/*
 * Plain stand-in for Google Pay's com.google.android.gms.wallet.AutoResolveHelper (play-services-wallet is not
 * served to this build): delivers a finished task's outcome to the activity's onActivityResult under the
 * request code, as the library does (through a pending result, or directly where the host makes none, as under
 * Robolectric): RESULT_OK with the payment data, or RESULT_ERROR with the failure's status.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;

    private static final String EXTRA_STATUS_CODE = "com.google.android.gms.common.api.AutoResolveHelper.status_code";
    private static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.common.api.AutoResolveHelper.status_message";

    private AutoResolveHelper() {
    }

    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.ERROR), data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, done -> {
            Intent data = new Intent();
            int resultCode;
            if (done.isSuccessful() && done.getResult() != null) {
                data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, done.getResult().toJson());
                resultCode = Activity.RESULT_OK;
            } else {
                Exception e = done.getException();
                ApiException failure = e instanceof ApiException ? (ApiException) e : null;
                data.putExtra(EXTRA_STATUS_CODE, failure != null ? failure.getStatusCode() : CommonStatusCodes.ERROR);
                data.putExtra(EXTRA_STATUS_MESSAGE, failure != null ? failure.getStatusMessage() : null);
                resultCode = RESULT_ERROR;
            }
            PendingIntent result = activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT);
            try {
                if (result != null) {
                    result.send(activity, resultCode, data);
                } else {
                    // the host makes no pending results (Robolectric): the activity gets the result directly
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                }
            } catch (PendingIntent.CanceledException ignored) {
                // the activity is gone: nobody waits for the result any more
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
