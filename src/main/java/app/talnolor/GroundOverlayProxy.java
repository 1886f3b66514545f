/*
 * Binder proxy for a remote ground overlay: each method writes the interface token into a parcel,
 * sends it as a numbered transaction, rethrows any exception from the reply and then reads the
 * result.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GroundOverlayProxy extends BaseProxy
    implements GroundOverlayDelegate
{

    public GroundOverlayProxy(IBinder ibinder)
    {
        super(ibinder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate", 1);
    }

    @Override
    public final int getZIndex()
        throws RemoteException
    {
        // Transaction 20 replies with a single int, the z-index; the reply parcel is recycled once
        // it has been read.
        Parcel parcel = transactAndReadException(obtainAndWriteInterfaceToken(), 20);
        int i = parcel.readInt();
        parcel.recycle();
        return i;
    }

    @Override
    public final boolean isSameOverlay(GroundOverlayDelegate groundOverlay)
        throws RemoteException
    {
        boolean flag;
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(parcel, groundOverlay);
        Parcel reply = transactAndReadException(parcel, 19);
        // A nonzero int in the reply means both delegates refer to the same overlay.
        flag = reply.readInt() != 0;
        reply.recycle();
        return flag;
    }

    @Override
    public final void remove()
        throws RemoteException
    {
        transactAndReadExceptionReturnVoid(obtainAndWriteInterfaceToken(), 1);
    }
}
