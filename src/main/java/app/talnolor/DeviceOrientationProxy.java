/*
 * Binder proxy for the remote device orientation listener, built from a binder and that listener's
 * interface descriptor.
 */
package app.talnolor;

import android.os.IBinder;

public final class DeviceOrientationProxy extends BaseBinderProxy implements IDeviceOrientationListener {
    public DeviceOrientationProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
