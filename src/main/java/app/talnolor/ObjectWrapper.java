/*
 * Binder interface for the IObjectWrapper descriptor. fromBinder returns null for a null binder.
 * If queryLocalInterface finds an in-process implementation, it returns that object; otherwise it
 * wraps the binder in a new BinderProxy.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.NonNull;

public interface ObjectWrapper extends IInterface {

    public static abstract class Stub extends BaseStub implements ObjectWrapper {
        @NonNull
        public static ObjectWrapper fromBinder(@NonNull IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new BinderProxy(iBinder);
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper", 0);
        }
    }
}
