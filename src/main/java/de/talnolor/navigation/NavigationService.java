/*
 * Runs while navigation is active and owns the navigation manager for it. onCreate reads the
 * active connection and its request from the history repository, builds a SimpleNavigationManager
 * from them, starts a background SectionCollector and prepares an ongoing notification.
 * onStartCommand makes the service foreground with that notification, and clients that bind
 * receive a LocalBinder that exposes the service and its navigationController. The inner listener
 * reacts to the manager: ordinal 0 starts the service, ordinals 3 and 17 stop it, and progress
 * updates rewrite the notification text.
 */
package de.talnolor.navigation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import de.talnolor.data.history.ActiveConnectionRepository;
import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.main.TalnolorApp;
import de.talnolor.spf.R;

import app.talnolor.NavigationUiHelper;
import app.talnolor.NavigationListener;
import app.talnolor.SimpleNavigationManager;
import app.talnolor.IdGenerator;
import app.talnolor.Connection;
import app.talnolor.AppMainConfig;
import app.talnolor.NavigationSession;
import app.talnolor.SectionCollector;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.NavigationEventType;

/**
 * Foreground service that runs while navigation is active.
 */
public final class NavigationService extends Service {

    /**
     * Taken once when the class loads, so every startForeground call reuses this id and updates a
     * single notification instead of adding new ones.
     */
    public static final int NOTIFICATION_ID = IdGenerator.nextId();
    /**
     * Kept in a field so onDestroy removes the same instance that onCreate added.
     */
    public NavigationServiceListener navigationListener = new NavigationServiceListener();
    public SimpleNavigationManager navigationController;
    public NotificationCompat.Builder notificationBuilder;

    @Override
    public final void onCreate() {
        super.onCreate();

        ActiveConnectionRepository repository = History.getActiveConnectionRepository();
        // With no active item, connection is null and the manager is still built with it;
        // otherwise the item's data is cast to Connection.
        Connection connection = (repository.getItem() != null) ? (Connection) repository.getItem().getData() : null;

        HistoryItem<Connection> item = repository.getItem();
        // Only a ConnectionHistoryItem carries a request; a null item or any other item type gives
        // a null request.
        ConnectionRequestParams request = (item instanceof ConnectionHistoryItem) ? ((ConnectionHistoryItem) item).getRequest() : null;
        navigationController = new SimpleNavigationManager(this, connection, request);
        // Installed as the manager's listener so navigation starts by itself once sections are
        // ready, but only in navigation mode 2; errors are ignored.
        NavigationSession.NavigationListener startCallback = new NavigationSession.NavigationListener() {
            @Override
            public final void onNavigationChanged() {
                if (AppMainConfig.instance.getNavigationMode() == 2) {
                    navigationController.startNavigation();
                }
            }

            @Override
            public final void onNavigationError(@Nullable CharSequence message) {
            }
        };
        // initialize the navigation in the background only once
        if (!navigationController.loading) {
            // The flags and the callback are set before the thread starts, so the collector cannot
            // finish before its listener is in place.
            navigationController.dataLoaded = false;
            navigationController.loading = true;
            navigationController.listener = startCallback;
            new Thread(new SectionCollector(navigationController)).start();
        }
        navigationController.addListener(navigationListener);
        // SINGLE_TOP with CLEAR_TOP brings an existing TalnolorApp instance to the front with this
        // action instead of stacking a new one.
        Intent intent = new Intent("de.talnolor.android.action.SHOW_NAVIGATION").setClass(this, TalnolorApp.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_IMMUTABLE);

        String name = getString(R.string.haf_navigation);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one passed to the builder below, or the notification has
        // no channel to post to.
        NotificationChannel notificationChannel = new NotificationChannel("talnolor-navigate-channel", name, NotificationManager.IMPORTANCE_HIGH);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // setOnlyAlertOnce keeps the frequent progress reposts from sounding or vibrating again
        // after the first one.
        notificationBuilder = new NotificationCompat.Builder(this, "talnolor-navigate-channel")
                .setOngoing(true)
                .setColor(ContextCompat.getColor(this, R.color.haf_primary))
                .setContentTitle(getText(R.string.haf_navigation))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setShowWhen(false)
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(R.drawable.haf_push_info_icon).setOnlyAlertOnce(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Without this the manager would keep calling back into a destroyed service.
        navigationController.removeListener(navigationListener);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Relies on notificationBuilder from onCreate, which always runs first; START_NOT_STICKY
        // means the system does not restart the service on its own after killing it.
        startForeground(NOTIFICATION_ID, notificationBuilder.build());
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // getService is package-private, so only classes in this package can reach the service
        // through the binder.
        return new LocalBinder();
    }

    public final class LocalBinder extends Binder {

        NavigationService getService() {
            return NavigationService.this;
        }
    }

    public final class NavigationServiceListener implements NavigationListener {

        @Override
        public final boolean onStateChanged(NavigationEventType event) {
            // event types are matched by their ordinal
            switch (event.ordinal()) {
                case 0:
                    // Starting through the application context lets onStartCommand promote the
                    // service to foreground even if it was only bound so far.
                    ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), NavigationService.class));
                    break;
                case 3:
                case 17:
                    // Passing true also removes the notification before the service stops itself.
                    stopForeground(true);
                    stopSelf();
                    break;
                default:
                    break;
            }
            // Always returns false, whatever the event.
            return false;
        }

        @Override
        public final void onProgressUpdated(int index, int max) {
            // With no connection yet the notification keeps its previous text.
            Connection currentConnection = navigationController.dataSource;
            if (currentConnection != null) {
                String instructionText = NavigationUiHelper.getInstructionText(NavigationService.this, currentConnection, index, max);
                notificationBuilder.setContentText(instructionText);
                // Posting again under the same id replaces the visible notification with the new
                // instruction text.
                startForeground(NOTIFICATION_ID, notificationBuilder.build());
            }
        }
    }
}
