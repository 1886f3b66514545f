/*
 * Runs remote tasks for a request manager backed by a GoogleMapWrapper. When the map is ready it
 * registers a listener stub on the wrapper's binder stub. Each result it receives is run as a
 * RemoteTask, with RemoteException rethrown as the unchecked RemoteCallException.
 */
package app.talnolor;

import android.os.RemoteException;

import androidx.annotation.NonNull;

final public class RemoteTaskRunner extends PendingRequestManager implements GoogleMapWrapper.Listener {

    public final class RemoteTaskRunnerCallback extends PendingItem {

    }

    public RemoteTaskRunner(@NonNull GoogleMapWrapper googleMapWrapper) {
        super(googleMapWrapper);
    }

    @Override
    public final void onResult(Object obj) {
        RemoteTask remoteTask = (RemoteTask) obj;
        // getClass throws NullPointerException for a null task before its delegate is touched.
        remoteTask.getClass();
        try {
            remoteTask.delegate.run();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final void onReady() {
        GoogleMapWrapper googleMapWrapper = this.manager;
        // With no manager nothing is registered.
        if (googleMapWrapper != null) {
            try {
                googleMapWrapper.stub.setListener(new RemoteTaskListenerStub(this));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }
}
