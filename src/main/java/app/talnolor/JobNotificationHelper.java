/*
 * Thin static wrappers around two platform builder setters. Both setters exist only from Android
 * API level 28, so callers need that level.
 */
package app.talnolor;

import android.app.Notification;
import android.app.job.JobInfo;
import android.net.NetworkRequest;

public final class JobNotificationHelper {
    public static void setSemanticAction(Notification.Action.Builder actionBuilder, int semanticAction) {
        actionBuilder.setSemanticAction(semanticAction);
    }

    public static void setRequiredNetwork(JobInfo.Builder jobInfoBuilder, NetworkRequest networkRequest) {
        jobInfoBuilder.setRequiredNetwork(networkRequest);
    }
}
