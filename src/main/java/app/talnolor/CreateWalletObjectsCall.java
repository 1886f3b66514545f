/*
 * Sends a create-wallet-objects request to the wallet service as a Binder transaction. zza creates
 * a callback from the client's activity and the request code. It then writes the interface token,
 * the request, the client options and the callback binder into a Parcel and sends it with
 * transaction code 6. If the remote call throws, the same callback is told directly, with code 8
 * and an empty bundle.
 */
package app.talnolor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.CreateWalletObjectsRequest;
import com.google.android.gms.wallet.zzas;

public final class CreateWalletObjectsCall extends zzas {
    public final int requestCode;
    public final CreateWalletObjectsRequest request;

    public CreateWalletObjectsCall(ApiClient googleApiClient, CreateWalletObjectsRequest request, int requestCode) {
        super(googleApiClient);
        this.request = request;
        this.requestCode = requestCode;
    }

    @Override
    public final void zza(WalletClient client) {
        CreateWalletObjectsRequest createWalletObjectsRequest = this.request;
        int requestCode = this.requestCode;
        client.getClass();
        // The cast requires the client's context to be an Activity. The request code given to the
        // constructor travels with the callback.
        WalletObjectsCallback callback = new WalletObjectsCallback((Activity)client.context, requestCode);
        Bundle options = client.createOptions();
        try {
            WalletServiceProxy service = (WalletServiceProxy) client.getServiceInterface();
            Parcel data = Parcel.obtain();
            // The interface token goes first, followed by the request, the options and the
            // callback binder. The receiving side reads the parcel in this same order, so the
            // order must not change.
            data.writeInterfaceToken(service.descriptor);
            ParcelWriter.writeParcelable(data, createWalletObjectsRequest);
            ParcelWriter.writeParcelable(data, options);
            data.writeStrongBinder(callback);
            service.sendTransaction(data, 6);
        } catch (RemoteException e) {
            Log.e("WalletClientImpl", "RemoteException creating wallet objects", e);
            callback.onWalletObjectsCreated(8, Bundle.EMPTY);
        }
        // The result is set after the attempt whether or not it failed. A failure is reported only
        // through the callback.
        setResult(Status.f);
    }
}
