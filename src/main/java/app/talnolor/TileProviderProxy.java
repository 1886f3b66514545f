/*
 * Binder proxy for the ITileProviderDelegate interface, passing the binder, its descriptor string
 * and 1 to BinderProxy.
 */
package app.talnolor;

import android.os.IBinder;

public final class TileProviderProxy extends BinderProxy implements TileProviderDelegate {

    public TileProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate", 1);
    }
}
