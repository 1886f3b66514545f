/*
 * Drives the lifecycle of a route navigation under the session's monitor. SectionsCallback marks
 * the data loaded, then start, pause, resume and stop move a set of flags and tell listeners
 * through runnables posted to the UI thread. Start needs loaded data, pause makes the session
 * resumable, and stop blocks resume until the next start. Subclasses supply the start and stop
 * hooks, while resume and pause treat this object as a SimpleNavigationManager.
 */
package app.talnolor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.ErrorMessageFormatter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NavigationSession {

    public NavigationListener listener;

    public Connection dataSource;
    public ConnectionRequestParams routeData;
    public Context context;


    public boolean dataLoaded = false;

    public boolean loading = false;

    public boolean navigating = false;

    public boolean started = false;

    public boolean resumable = false;

    public boolean stopped = false;


    /**
     * startCalled and stopCalled are cleared before their hooks run and checked afterwards; a hook
     * that leaves its flag false makes the caller throw NavigationException.
     */
    public boolean startCalled;

    public boolean pauseCalled;

    public boolean resumeCalled;

    public boolean stopCalled;

    /**
     * Copy-on-write, so each loop iterates a snapshot; the synchronized blocks also make the
     * contains-then-add in addListener atomic.
     */
    public final CopyOnWriteArrayList listeners;

    public ArrayList pendingItems;

    public NavigationSession(@NonNull Context context, @Nullable Connection dataSource, @Nullable ConnectionRequestParams routeData) {
        // Keeps the application context, so the session holds no activity.
        this.context = context.getApplicationContext();
        this.dataSource = dataSource;
        this.routeData = routeData;
        listeners = new CopyOnWriteArrayList();
        synchronized (listeners) {
            listeners.clear();
        }
        pendingItems = new ArrayList();
        // Debug builds register a DebugNavigationObserver as a listener and keep a second one in
        // pendingItems.
        if (AppUtils.isDebug()) {
            addListener(new DebugNavigationObserver());
            final DebugNavigationObserver debugObserver = new DebugNavigationObserver();
            if (!pendingItems.contains(debugObserver)) {
                pendingItems.add(debugObserver);
            }
        }
    }

    public final synchronized void startNavigation() {
        if (!dataLoaded) {
            // Data must have finished loading (see SectionsCallback.onLoadingComplete).
            throw new IllegalNavigationStateException();
        }
        // A call while already started or navigating is a no-op.
        if (!started && !navigating) {
            boolean accepted = false;
            stopped = false;
            // With a data source, the route is stored before the hook runs, so a rejected start
            // still leaves it saved.
            saveRouteState();
            // Without a data source the hook is skipped and accepted stays false, so the start is
            // rejected.
            if (dataSource != null) {
                startCalled = false;
                accepted = onStartNavigation();
                if (accepted && !startCalled) {
                    throw new NavigationException("super.onStartNavigation() wurde nicht aufgerufen!");
                }
            }
            if (!accepted) {
                // Rejection posts NavigationStateRunnable with code 2 and leaves started and
                // navigating false, though stopped is already cleared.
                AppUtils.runOnUiThread(new NavigationStateRunnable(this, 2));
                return;
            }
            started = true;
            navigating = true;
            synchronized (listeners) {
                for (Object itemObj : listeners) {
                    final app.talnolor.NavigationListener item = (app.talnolor.NavigationListener) itemObj;
                    // Each listener gets its own NavigationObserverRunnable with code 1 on the UI
                    // thread.
                    AppUtils.runOnUiThread(new NavigationObserverRunnable(item, 1));
                }
            }
        }
    }

    public abstract boolean onStartNavigation();

    public abstract void onStopNavigation();

    public final synchronized void onResumeNavigation() {
        // Only a paused session resumes; a stopped or running one returns at once.
        if (!resumable || navigating || stopped) {
            return;
        }
        resumeCalled = false;
        // This cast requires every concrete session to be a SimpleNavigationManager; any other
        // subclass fails with ClassCastException.
        SimpleNavigationManager snm = (SimpleNavigationManager) this;
        snm.currentSectionHandler.reset();
        // With an active section, scheduling resumes there, and the trip start is scheduled if the
        // session is not ready; -1, no active section, instead posts DispatchRunnable4 with code
        // 11 to the main looper.
        int current = snm.findActiveSectionIndex();
        if (current != -1) {
            snm.sectionIndex = current;
            snm.checkSectionAndSchedule();
            if (!snm.isReady()) {
                snm.scheduleTripStart();
            }
        }
        else {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable4(snm, 11));
        }
        snm.resumeCalled = true;
        if (!resumeCalled) {
            stopNavigation(false);
            throw new NavigationException("super.onResumeNavigation() wurde nicht aufgerufen!");
        }
        navigating = true;
        resumable = false;
        AppUtils.runOnUiThread(new NavigationResumeNotifier(this));
    }

    /**
     * Pauses a running navigation (NavigateMapContent, when the map goes out of sight): its section
     * alarms and receivers go, it becomes resumable (onResumeNavigation), and the listeners get
     * TRIP_PAUSED on the UI thread.
     */
    public final synchronized void pauseNavigation() {
        // Only a running navigation pauses; a repeated call is a no-op.
        if (!navigating) {
            return;
        }
        SimpleNavigationManager snm = (SimpleNavigationManager) this;
        snm.unregisterNextSectionReceiver();
        snm.currentSectionHandler.reset();
        snm.unregisterTripStartReceiver();
        pauseCalled = true;
        resumable = true;
        navigating = false;
        synchronized (listeners) {
            for (Object o : listeners) {
                final app.talnolor.NavigationListener item = (app.talnolor.NavigationListener) o;
                AppUtils.runOnUiThread(() -> item.onStateChanged(NavigationEventType.TRIP_PAUSED));
            }
        }
    }

    /**
     * Runs the subclass hook in any state, then marks the session stopped; with clearData it also
     * drops the stored active connection and the route.
     */
    public final synchronized void stopNavigation(boolean clearData) {
        stopCalled = false;
        onStopNavigation();
        if (!stopCalled) {
            throw new NavigationException("super.onStopNavigation wurde nicht aufgerufen!");
        }
        navigating = false;
        started = false;
        stopped = true;
        if (clearData) {
            ActiveConnectionHandler pushHandler = new ActiveConnectionHandler(context);
            Connection storedConnection;
            // The stored item is read once for the check and once for its data; only a non-null
            // connection goes to a background ActionRunnable2 with code 9 before storage is wiped.
            if (pushHandler.storage.getItem() != null) {
                storedConnection = (Connection) pushHandler.storage.getItem().getData();
            } else {
                storedConnection = null;
            }
            if (storedConnection != null) {
                ConcurrencyUtils.runOnBackgroundThread(new ActionRunnable2(9, pushHandler, storedConnection));
            }
            pushHandler.storage.deleteAll();
            pushHandler.reset();
            dataSource = null;
            routeData = null;
        }
        synchronized (listeners) {
            // Listeners learn of the stop through one NavigationStateRunnable with code 0.
            AppUtils.runOnUiThread(new NavigationStateRunnable(this, 0));
        }
    }

    /**
     * Persists the connection and request params through a new ActiveConnectionHandler; does
     * nothing without a data source.
     */
    public final void saveRouteState() {
        if (dataSource != null) {
            new ActiveConnectionHandler(context).save(
                    dataSource,
                    routeData);
        }

    }

    public final void notifyDataChanged() {
        synchronized (listeners) {
            for (Object o : listeners) {
                final app.talnolor.NavigationListener dm = (app.talnolor.NavigationListener) o;
                // One TaskRunnable with code 13 per listener, run on the UI thread.
                AppUtils.runOnUiThread(new TaskRunnable(13, this, dm));
            }
        }
    }

    public final void notifyEvent(NavigationEventType type) {
        synchronized (listeners) {
            for (Object o : listeners) {
                final app.talnolor.NavigationListener dm = (app.talnolor.NavigationListener) o;
                // Passes the event type to each listener through ActionRunnable2 with code 11 on
                // the UI thread.
                AppUtils.runOnUiThread(new ActionRunnable2(11, dm, type));
            }
        }
    }

    public final void addListener(app.talnolor.NavigationListener listener) {
        synchronized (listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public final void removeListener(app.talnolor.NavigationListener listener) {
        synchronized (listeners) {
            this.listeners.remove(listener);
        }
    }

    @CallSuper
    public abstract void setNavigationData(@NonNull Connection connection, @Nullable ConnectionRequestParams requestParams);

    public abstract boolean isReady();

    public interface NavigationListener {

        void onNavigationChanged();

        void onNavigationError(@Nullable CharSequence errorMessage);

    }

    public final class SectionsCallback implements LoadDataCallback {

        @Override
        public final void onLoadingComplete() {
            // Locks the session itself, the same monitor the synchronized lifecycle methods use,
            // so these flag updates cannot interleave with startNavigation.
            synchronized (NavigationSession.this) {
                saveRouteState();
                dataLoaded = true;
                loading = false;
                AppUtils.runOnUiThread(new NavigationStateRunnable(NavigationSession.this, 1));
            }
        }

        @Override
        public final void onLoadingError(LoadError error) {
            // The error is formatted with the session's application context and reported on the UI
            // thread as ActionRunnable2 with code 10.
            CharSequence message = ErrorMessageFormatter.formatErrorForOutput(context, error);

            AppUtils.runOnUiThread(new ActionRunnable2(10, NavigationSession.this, message));
        }

    }

    /**
     * Thrown when a subclass hook did not set its Called flag.
     */
    public static final class NavigationException extends RuntimeException {
        public NavigationException(String message) {
            super(message);
        }
    }

    /**
     * Thrown by startNavigation when data has not finished loading.
     */
    public static final class IllegalNavigationStateException extends RuntimeException {
    }

}
