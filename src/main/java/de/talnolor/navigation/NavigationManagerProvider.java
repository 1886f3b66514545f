package de.talnolor.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.talnolor.NavigationManagerCallback;

/**
 * Holds only static helpers; the binding state lives in one observer per owner.
 */
public abstract class NavigationManagerProvider {

    /**
     * Bind NavigationService while the owner is started and pass its navigation manager to the callback.
     * @param owner the lifecycle owner the binding follows
     * @param callback callback for new NavigationManager
     */
    public static void bindNavigationManager(Fragment owner, NavigationManagerCallback callback) {
        // The context is read once here, so the owner must already be attached; a detached
        // fragment gives null and binding would fail on start.
        Context context = owner.getContext();
        // Binding follows the owner's lifecycle: bound on start, unbound on stop, observer removed
        // on destroy.
        owner.getLifecycle().addObserver(new ServiceBindingLifecycleObserver(context, callback));
    }

    /**
     * Serves as both the service connection and the lifecycle observer, so the same instance is
     * passed to bindService and unbindService, as unbindService requires.
     */
    public static class ServiceBindingLifecycleObserver implements ServiceConnection, LifecycleObserver {

        public final Context context;
        public final NavigationManagerCallback listener;

        public ServiceBindingLifecycleObserver(Context context, NavigationManagerCallback listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // the binder we got should always be the LocalBinder of the NavigationService
            if (service instanceof NavigationService.LocalBinder) {
                // The callback may run on every start, because each stop unbinds and the next
                // start binds again.
                listener.onNavigationManagerAvailable(((NavigationService.LocalBinder) service).getService().navigationController);
            } else {
                // Any other binder means this connection was bound to a different service, which
                // is treated as a programming error.
                throw new IllegalArgumentException("Unexpected binder " + service.getClass().getName());
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            // BIND_AUTO_CREATE creates the service if it is not running, so the navigation manager
            // exists as soon as a bound screen is started.
            context.bindService(new Intent(context, NavigationService.class), this, Context.BIND_AUTO_CREATE);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // do nothing
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            // Every stop follows a start that bound this connection, so the bind and unbind calls
            // stay paired.
            context.unbindService(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner owner) {
            // remove this observer once the owner is destroyed
            owner.getLifecycle().removeObserver(this);
        }
    }
}
