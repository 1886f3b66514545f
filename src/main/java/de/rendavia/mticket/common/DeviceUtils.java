/*
 * Device helpers for sizing a thread pool, checking network connectivity and naming the device
 * model.
 */
package de.rendavia.mticket.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceUtils {
    /**
     * These are lazily filled caches that last for the whole process. A value of -1 means not yet
     * computed, and nothing resets them.
     */
    private static int processorCount = -1;
    private static int memoryClass = -1;
    private static int threadPoolSize = -1;

    /**
     * Returns a thread pool size based on the memory class and the processor count.
     *
     * @param context context
     */
    public static int getThreadPoolSize(final Context context) {

        // Only the first call computes the size, using that call's context; every later call
        // returns the cached value.
        if (threadPoolSize < 0) {
            if (memoryClass < 0) {
                memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                        .getMemoryClass();
            }

            // A memory class of 32 MB or less gets a single thread. Otherwise the size is the
            // processor count plus one, so 8 processors give 9 threads.
            if (memoryClass <= 32) {
                threadPoolSize = 1;
            } else {
                if (processorCount < 0) {
                    processorCount = Runtime.getRuntime().availableProcessors();
                }
                threadPoolSize = processorCount + 1;
            }
        }
        return threadPoolSize;
    }

    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNet = conn.getActiveNetworkInfo();
        if (activeNet != null && activeNet.isAvailable() && activeNet.isConnectedOrConnecting()) {
            return true;
        }

        // If the active network doesn't qualify, any other network that is available and connected
        // or connecting also counts.
        NetworkInfo[] nets = conn.getAllNetworkInfo();

        for (NetworkInfo info : nets) {
            if (info.isAvailable() && info.isConnectedOrConnecting()) {
                return true;
            }
        }

        return false;
    }

    public static String getDeviceName(boolean includeDevicename) {
        String deviceName = Build.MODEL;
        // With the flag set, the result is the model followed by Build.DEVICE in parentheses.
        return includeDevicename ? deviceName + " (" + Build.DEVICE + ")" : deviceName;
    }
}
