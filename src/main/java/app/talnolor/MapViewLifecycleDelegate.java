/*
 * Lifecycle step that creates the remote map view. onCreate reads GoogleMapOptions from the
 * options bundle under "MapOptions" and passes them to the remote delegate, together with the
 * activity and a copy of the saved state. getState returns the constant 0.
 */
package app.talnolor;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapViewLifecycleDelegate implements LifecycleOperation {
  public final Activity activity;
  public final Bundle mapOptionsBundle;
  public final Bundle savedState;
  public final DelegateHost mapHost;

  public MapViewLifecycleDelegate(MapDelegateHost ghiHost, Activity activity, Bundle mapOptionBundle, Bundle savedState) {
    this.mapHost = ghiHost;
    this.activity = activity;
    this.mapOptionsBundle = mapOptionBundle;
    this.savedState = savedState;
  }

  public final void onCreate() {
    LifecycleDelegate innerController = this.mapHost.delegate;
    Activity activity = this.activity;
    GoogleMapOptions options = (GoogleMapOptions) this.mapOptionsBundle.getParcelable("MapOptions");
    Bundle savedState = this.savedState;
    // The host's delegate must be a MapViewDelegate; any other type fails with ClassCastException.
    MapViewDelegate mapView = (MapViewDelegate) innerController;
    try {
      // The remote call works on a fresh bundle, and whatever it writes is then copied back into
      // savedState, so the caller's bundle receives the remote changes.
      Bundle savedStateTmp = new Bundle();
      BundleUtils.copy(savedState, savedStateTmp);
      mapView.remote.onCreate(new WrappedObject(activity), options, savedStateTmp);
      BundleUtils.copy(savedStateTmp, savedState);
    } catch (RemoteException e) {
      // RemoteException is checked, so it is rethrown unchecked to fit onCreate's signature.
      throw new RemoteCallException(e);
    }
  }

  public final int getState() {
    return 0;
  }
}
