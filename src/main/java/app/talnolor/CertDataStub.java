/*
 * Binder stub for the ICertData descriptor. It answers transaction 1 with a wrapped-bytes handle
 * and transaction 2 with an integer hash, both read from this object viewed as a BaseByteArray.
 */
package app.talnolor;

import android.os.Parcel;

public abstract class CertDataStub extends BaseStub implements LocationServiceBinder {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData", 0);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Any code other than 1 or 2 returns false, which tells the binder layer the transaction
        // was not handled. For codes 1 and 2, writeNoException comes before the payload so the
        // caller's reply reader finds the status header first.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            int hash = ((BaseByteArray) this).hash;
            parcel2.writeNoException();
            parcel2.writeInt(hash);
        } else {
            WrappedBytesHandle handle = ((BaseByteArray) this).getWrappedBytes();
            parcel2.writeNoException();
            ParcelWriter.writeStrongInterface(parcel2, handle);
        }
        return true;
    }
}
