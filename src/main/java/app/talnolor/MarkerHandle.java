/*
 * Wraps a remote marker so that equality and hashing are decided on the remote side: equals asks
 * isSameAs and hashCode asks remoteHashCode.
 */
package app.talnolor;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

public final class MarkerHandle {
    public final RemoteMarker delegate;

    public MarkerHandle(RemoteMarker delegate) {
        // Rejects null at construction, so every later call can use delegate directly.
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final boolean equals(@Nullable Object object) {
        // Anything that is not a MarkerHandle, null included, is unequal without any remote call.
        if (!(object instanceof MarkerHandle)) {
            return false;
        } else {

            try {
                return this.delegate.isSameAs(((MarkerHandle) object).delegate);
            } catch (RemoteException remoteexception) {
                // Remote failures surface as the unchecked RemoteCallException, because equals and
                // hashCode cannot throw checked exceptions.
                throw new RemoteCallException(remoteexception);
            }

        }
    }

    public final int hashCode() {

        try {
            return this.delegate.remoteHashCode();
        } catch (RemoteException remoteexception) {
            throw new RemoteCallException(remoteexception);
        }
    }
}
