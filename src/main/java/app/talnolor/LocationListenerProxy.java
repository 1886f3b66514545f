/*
 * Binder proxy tagged with the location listener interface descriptor.
 */
package app.talnolor;

import android.os.IBinder;

public final class LocationListenerProxy extends BaseInterfaceProxy implements BitmapAnalyzerService {
    public LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }
}
