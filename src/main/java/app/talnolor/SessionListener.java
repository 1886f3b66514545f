/*
 * Binder interface (IInterface) for session callbacks: start, pause, finish, stop and cancel, plus
 * mute and enable switches, each able to throw RemoteException.
 */
package app.talnolor;

import android.os.IInterface;
import android.os.RemoteException;

public interface SessionListener extends IInterface {
    
    void onStart() throws RemoteException;
    
    void onPause() throws RemoteException;
    
    void onFinish() throws RemoteException;
    
    void onStop() throws RemoteException;
    
    void onCancel() throws RemoteException;
    
    void setMuted(boolean muted) throws RemoteException;
    
    void setEnabled(boolean enabled) throws RemoteException;
    
}
