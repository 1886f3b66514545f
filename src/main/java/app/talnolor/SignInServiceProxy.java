package app.talnolor;

import android.os.IBinder;

/**
 * A proxy from binder to interface
 */
public final class SignInServiceProxy extends BaseBinderProxy {
    public SignInServiceProxy(IBinder iBinder) {
        // The descriptor string must match the remote service's interface token, or binder calls
        // are rejected.
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }
}
