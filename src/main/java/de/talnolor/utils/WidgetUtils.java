/*
 * Helpers for app widgets and services: reads a widget's size from its AppWidgetManager options
 * and converts it from dp to pixels, starts a service in the foreground with a notification from
 * IdGenerator, and decides whether a service must run in the foreground.
 */
package de.talnolor.utils;

import android.app.Notification;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.talnolor.IdGenerator;

/**
 * Helpers for app widgets
 */
public class WidgetUtils {

    /**
     * getAppWidgetWidthInPixel
     *
     * @return widget-width in Pixel
     */
    public static int getAppWidgetWidthInPixel(Context mContext, int appWidgetId) {
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(mContext);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, where the minimum width option is
        // read; any other orientation reads the maximum width.
        String strWidth = mContext.getResources().getConfiguration().orientation == 1 ? AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH :
                AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH;
        // The option is stored in dp; Bundle.getInt reads a missing option as 0.
        return AppUtils.dpToPx(mContext, mAppWidgetManager.getAppWidgetOptions(appWidgetId).getInt(strWidth));
    }

    /**
     * getAppWidgetHeightInPixel
     *
     * @return widget-Height in Pixel
     */
    public static int getAppWidgetHeightInPixel(Context mContext, int appWidgetId) {
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(mContext);
        // Height uses the opposite bounds: maximum height in portrait, minimum height otherwise.
        String strHeight = mContext.getResources().getConfiguration().orientation == 1 ? AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT :
                AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT;
        return AppUtils.dpToPx(mContext, mAppWidgetManager.getAppWidgetOptions(appWidgetId).getInt(strHeight));
    }

    public static void startForeground(Service context) {
        // The notification id and the notification both come from IdGenerator;
        // Service.startForeground needs both to show the service as running.
        int id = IdGenerator.getNotificationId();
        Notification notification = IdGenerator.createNotification(context);
        context.startForeground(id, notification);
    }

    /**
     * returns if the service should run in foreground and would need an notification
     *
     * @return true if the service runs in foreground
     */
    public static boolean isForegroundServiceNecessary(Context context, boolean dataSensitive, boolean runForeground) {
        if (runForeground) {
            return true;
        }

        // Reached only when runForeground is false, so runService starts false; only
        // data-sensitive services follow the data saver state, and a service that is neither gives
        // false.
        boolean runService = runForeground;
        if (dataSensitive) {
            // foreground-service, if background-data is limited
            runService = AppUtils.isDataSaverEnabled(context);
        }

        return runService;
    }

}
