/*
 * Wraps a remote marker interface so the remote side answers equality and hashing; remote failures
 * surface as RemoteCallException.
 */
package app.talnolor;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

public final class MarkerIdentity {
    public final IFlagService delegate;

    public MarkerIdentity(IFlagService delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public int hashCode() {
        try {
            // The hash is the remote count value.
            return delegate.getCount();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Any other type, or null, is unequal without a remote call.
        if (!(obj instanceof MarkerIdentity)) {
            return false;
        }

        try {
            return delegate.equalsRemote(((MarkerIdentity) obj).delegate);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
