/*
 * Binder interface for a map delegate; every method is a remote call that may throw
 * RemoteException, and three of them take a CertDataHolder.
 */
package app.talnolor;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapDelegateInterface extends IInterface {
    void setParams(CertDataHolder certDataHolder, int i) throws RemoteException;

    MapFragmentDelegate getAttachment(CertDataHolder certDataHolder) throws RemoteException;

    void remove(CertDataHolder certDataHolder) throws RemoteException;

    BitmapAnalyzerService getMarkerOptions() throws RemoteException;

    int getVersion() throws RemoteException;

    RendererDelegate getRenderer() throws RemoteException;
}
