/*
 * Declares the calls a map fragment forwards over a Binder-style interface. These cover its
 * lifecycle, from inflate and create through start, resume, pause, stop and destroy, plus state
 * saving, low memory, ambient mode and getMapAsync. Each method declares RemoteException for a
 * failed remote call.
 */
package app.talnolor;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

public interface MapFragmentDelegate extends IInterface {
    void getMapAsync(ResultHolder resultHolder) throws RemoteException;

    /**
     * Inflater, parent and context travel as CertDataHolder values, and the view returns as an
     * ObjectWrapper instead of Android objects.
     */
    @NonNull
    ObjectWrapper onCreateView(@NonNull CertDataHolder layoutInflaterObjectWrapper, @NonNull CertDataHolder viewGroupObjectWrapper, @NonNull Bundle bundle)
            throws RemoteException;

    void onPause() throws RemoteException;

    void onCreate(@NonNull Bundle bundle) throws RemoteException;

    void onStop() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onExitAmbient() throws RemoteException;

    void onInflate(@NonNull CertDataHolder contextObjectWrapper, @Nullable GoogleMapOptions googleMapOptions, @NonNull Bundle bundle)
            throws RemoteException;

    void onDestroy() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle bundle) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onEnterAmbient(@NonNull Bundle bundle) throws RemoteException;

    void onResume() throws RemoteException;

    void onStart() throws RemoteException;
}
