/*
 * Binder interface whose one call sends a bitmap to a remote analyzer and returns a remote object
 * handle.
 */
package app.talnolor;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface BitmapAnalyzerService extends IInterface {
    RemoteObjectHandle describeBitmap(Bitmap bitmap) throws RemoteException;
}
