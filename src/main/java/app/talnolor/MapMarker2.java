/*
 * Wraps a non-null marker delegate and forwards position, icon, anchor, rotation, title,
 * visibility, z-index and removal calls to it. A RemoteException from the delegate is rethrown as
 * an unchecked RemoteCallException, so callers need no checked handling, but a failed remote call
 * still surfaces. Equality and the hash code are also obtained from the delegate, so two wrappers
 * are equal when their delegates report the same marker.
 */
package app.talnolor;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public final class MapMarker2 
{
    public final MarkerDelegate delegate;

    public MapMarker2(MarkerDelegate markerDelegate)
    {
        // Rejecting null here lets every other method call the delegate without further checks.
        Preconditions.checkNotNull(markerDelegate);
        delegate = markerDelegate;
    }

    @NonNull
    public final LatLng getPosition()
    {
        try
        {
            return delegate.getPosition();
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    public final void remove()
    {
        try
        {
            delegate.remove();
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    public final void setAnchor(float f, float f1)
    {
        try
        {
            delegate.setAnchor(f, f1);
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    public final void setIcon(@Nullable IconDescriptor iconRegion)
    {
        try
        {
            // A null icon is passed on as null; otherwise only its wrapped object crosses to the
            // delegate.
            if (iconRegion == null)
                delegate.setIcon(null);
            else
                delegate.setIcon(iconRegion.objectWrapper);
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    public final void setPosition(@NonNull LatLng latLng)
    {
        try
        {
            delegate.setPosition(latLng);
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    @Override
    public final boolean equals(@Nullable Object obj)
    {
        // Any other type, including null, is unequal without making a remote call.
        if (!(obj instanceof MapMarker2))
            return false;

        try
        {
            // Compares the delegates rather than the wrappers, so two wrappers around the same
            // remote marker are equal.
            return delegate.isSameMarker(((MapMarker2)obj).delegate);
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    public final void setRotation(float rotation)
    {
        try
        {
            delegate.setRotation(rotation);
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    public final void setTitle(@Nullable String s)
    {
        try
        {
            // A null title is passed to the delegate as it is.
            delegate.setTitle(s);
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    public final void setVisible(boolean flag)
    {
        try
        {
            delegate.setVisible(flag);
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }

    @Override
    public final int hashCode()
    {
        int i;
        try
        {
            // The hash also comes from the delegate, matching equals, which asks the delegate too.
            i = delegate.hashCodeRemote();
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
        return i;
    }

    public final void setZIndex(float zIndex)
    {
        try
        {
            delegate.setZIndex(zIndex);
        }
        catch (RemoteException remoteexception)
        {
            throw new RemoteCallException(remoteexception);
        }
    }
}
