/*
 * Marks the job built by a JobInfo.Builder as important while the app is in the foreground.
 */
package app.talnolor;

import android.app.job.JobInfo;

public final class JobInfoHelper
{

    public static void makeImportantWhileForeground(JobInfo.Builder builder)
    {
        builder.setImportantWhileForeground(true);
    }
}
