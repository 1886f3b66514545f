/*
 * Deferred step of type 1 that runs onCreate on the remote map delegate. deliver copies the saved
 * state into a fresh bundle and adds the fragment's MapOptions argument if there is one. It then
 * calls onCreate on the remote delegate and copies the resulting bundle back into the saved state.
 */
package app.talnolor;

import android.os.Bundle;
import android.os.RemoteException;

public final class MapOptionsDelegate implements DeferredStep {

    public final DeferredDelegateHelper owner;
    public final Bundle args;

    public MapOptionsDelegate(MapFragmentDelegateHelper owner, Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final void deliver() {
        LifecycleDelegateApi delegate = this.owner.delegate;
        Bundle savedState = this.args;
        MapFragmentDelegate mapDelegate = (MapFragmentDelegate)delegate;
        Bundle remoteState;
        mapDelegate.getClass();
        try {
            remoteState = new Bundle();
            BundleUtil.copy(savedState, remoteState);
            Bundle arguments = mapDelegate.fragment.getArguments();
            // MapOptions is forwarded only when the fragment has arguments and they contain that
            // key.
            if ((arguments != null) && (arguments.containsKey("MapOptions"))) {
                BundleUtil.putParcelable(remoteState, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            mapDelegate.remoteDelegate.onCreate(remoteState);
            // Copying back lets state that the remote side wrote reach the caller's bundle.
            BundleUtil.copy(remoteState, savedState);
            return;
        }
        catch (RemoteException remoteException) {
            // deliver cannot throw RemoteException, so the failure is wrapped and rethrown
            // unchecked.
            throw new RemoteCallException(remoteException);
        }
    }

}
