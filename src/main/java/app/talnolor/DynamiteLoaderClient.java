/*
 * Client-side binder proxy for the IDynamiteLoaderV2 interface. Each of its two calls sends two
 * interface objects around a string and an int, then unwraps the returned binder as a
 * WrappedObject.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderClient extends RemoteProxy {
    public DynamiteLoaderClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 0);
    }

    /**
     * Writes the arguments in the order the remote side reads them and sends transaction code 2.
     * It reads the reply's binder and then recycles the reply. Only the transaction code differs
     * from createModule.
     */
    public final WrappedObject createModuleContext(CertDataHolder certDataHolder, String str, int i, CertDataHolder certDataHolder2) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, certDataHolder);
        data.writeString(str);
        data.writeInt(i);
        ParcelCodec.writeStrongInterface(data, certDataHolder2);
        Parcel reply = transactAndRead(data, 2);
        WrappedObject result = WrappedObject.Binding.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final WrappedObject createModule(CertDataHolder certDataHolder, String str, int i, CertDataHolder certDataHolder2) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, certDataHolder);
        data.writeString(str);
        data.writeInt(i);
        ParcelCodec.writeStrongInterface(data, certDataHolder2);
        // Transaction code 3 selects the remote createModule entry point.
        Parcel reply = transactAndRead(data, 3);
        WrappedObject result = WrappedObject.Binding.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
