/*
 * Binder interface for a remote flag service, whose calls each throw RemoteException when the
 * cross-process call fails.
 */
package app.talnolor;

import android.os.IInterface;
import android.os.RemoteException;

import javax.annotation.Nullable;

public interface IFlagService extends IInterface {
    int getCount() throws RemoteException;

    void reset() throws RemoteException;

    boolean equalsRemote(@Nullable IFlagService iFlagService) throws RemoteException;

    void setEnabled(boolean z) throws RemoteException;
}
