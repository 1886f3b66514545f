/*
 * Client-side proxy that marshals module-loading calls to a remote loader binder. Each method
 * obtains a parcel, writes the cert data, the module id and further arguments in a fixed order,
 * and passes the parcel with a method-specific code to transactAndRead. It then wraps the reply's
 * strong binder as an ObjectWrapper and recycles the reply. The write order and the codes must
 * match what the remote side reads, since a parcel carries no field names.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends RemoteProxy {
    public DynamiteLoaderProxy(IBinder impl) {
        // The descriptor string names the remote interface this proxy talks to.
        super(impl, "com.google.android.gms.dynamite.IDynamiteLoader", 0);
    }

    public final ObjectWrapper loadModule(CertDataHolder certData, String moduleId, int minimumVersion) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeValue(parcel, certData);
        parcel.writeString(moduleId);
        parcel.writeInt(minimumVersion);

        Parcel reply = transactAndRead(parcel, 2);

        // The binder is read before recycle, because a recycled parcel must not be read again.
        ObjectWrapper obj = ObjectWrapper.Stub.fromBinder(reply.readStrongBinder());

        reply.recycle();

        return obj;
    }

    public final ObjectWrapper loadModuleWithContext(CertDataHolder certData, String moduleId, int minimumVersion, CertDataHolder oldModule) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeValue(parcel, certData);
        parcel.writeString(moduleId);
        parcel.writeInt(minimumVersion);
        ParcelHelper.writeValue(parcel, oldModule);

        Parcel reply = transactAndRead(parcel, 8);
        ObjectWrapper obj = ObjectWrapper.Stub.fromBinder(reply.readStrongBinder());
        reply.recycle();

        return obj;
    }

    public final ObjectWrapper loadModuleVersion(CertDataHolder certData, String moduleId, int minimumVersion) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeValue(parcel, certData);
        parcel.writeString(moduleId);
        parcel.writeInt(minimumVersion);

        Parcel reply = transactAndRead(parcel, 4);
        ObjectWrapper obj = ObjectWrapper.Stub.fromBinder(reply.readStrongBinder());
        reply.recycle();

        return obj;
    }

    public final ObjectWrapper loadModuleWithTimeout(CertDataHolder certData, String moduleId, boolean failGracefully, long timeoutMillis) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeValue(parcel, certData);
        parcel.writeString(moduleId);
        // The boolean is written as an int, 1 for true and 0 for false.
        parcel.writeInt(failGracefully ? 1 : 0);
        parcel.writeLong(timeoutMillis);

        Parcel reply = transactAndRead(parcel, 7);
        ObjectWrapper obj = ObjectWrapper.Stub.fromBinder(reply.readStrongBinder());
        reply.recycle();

        return obj;
    }
}
