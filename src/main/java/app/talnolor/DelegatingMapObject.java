/*
 * Wraps a remote map-object delegate so callers get plain methods. Each call goes straight to the
 * delegate, and any RemoteException is rethrown as the unchecked RemoteCallException. Equality and
 * hashing are also decided by the delegate.
 */
package app.talnolor;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

public final class DelegatingMapObject {
    public final MapObjectDelegate delegate;

    public DelegatingMapObject(MapObjectDelegate delegate) {
        // A null delegate is rejected here, at construction, not on the first call.
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final float getAlpha() {
        try {
            return this.delegate.getAlpha();
        }
        catch (RemoteException remoteException) {
            throw new RemoteCallException(remoteException);
        }
    }

    public final float getRotation() {
        try {
            return this.delegate.getRotation();
        }
        catch (RemoteException remoteException) {
            throw new RemoteCallException(remoteException);
        }
    }

    public final void clear() {
        try {
            this.delegate.clear();
            return;
        }
        catch (RemoteException remoteException) {
            throw new RemoteCallException(remoteException);
        }
    }

    public final boolean equals(@Nullable Object object) {
        if (!(object instanceof DelegatingMapObject)) {
            return false;
        }
        try {
            // Passes the other wrapper's delegate so the remote side compares the two underlying
            // objects; an object that is not a wrapper, null included, is unequal with no remote
            // call.
            return this.delegate.isEqualTo(((DelegatingMapObject) object).delegate);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public final int hashCode() {
        try {
            // Comes from the delegate, which keeps it consistent with the delegate-based equals.
            return this.delegate.getHashCode();
        }
        catch (RemoteException remoteException) {
            throw new RemoteCallException(remoteException);
        }
    }
}
