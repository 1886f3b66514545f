package app.talnolor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.spf.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TrackingUtils;

/**
 * One Runnable class for several unrelated tasks; target, arg1 and arg2 are cast according to
 * kind.
 */
public final class DispatchRunnable2 implements Runnable {
    // selects which of the bundled tasks run() performs
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object target;

    public DispatchRunnable2(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // dropped: the map renderer's long press (MapLongPressDetector, left out as LIB: the Hacon map renderer's own detection; stubs/haconmap stands in)
                //MapLongPressDetector mapLongPressDetector = (MapLongPressDetector) this.target;
                //MotionEvent motionEvent = (MotionEvent) this.arg1;
                //MapLongClickListener mapLongClickListener = (MapLongClickListener) this.arg2;
                //// Converts the touch point from screen pixels to a map coordinate.
                //GeoPoint geoPoint = mapLongPressDetector.mapView.projection.toGeoPoint(motionEvent.getX(), motionEvent.getY());
                //if (mapLongClickListener != null) {
                //    Location.Builder locationBuilder = new Location.Builder();
                //    locationBuilder.geoPoint = geoPoint;
                //    Location location = locationBuilder.build();
                //    HaconMapComponent.MapClickListener mapClickListener = (HaconMapComponent.MapClickListener) mapLongClickListener;
                //    // With no owner callback set, the long press is dropped.
                //    if (mapClickListener.owner.callback != null) {
                //        mapClickListener.owner.callback.onMapLongClicked(new MapClickEvent(location.requireGeoPoint(), true));
                //    }
                //}
                return;
            case 1:
                LoginFragment loginFragment = (LoginFragment) this.target;
                String username = (String) this.arg1;
                String password = (String) this.arg2;
                int i = LoginFragment.REQUEST_CODE;
                // Stays -1 when login throws, so any failure shows the failure message.
                int loginResult = -1;
                try {
                    Context requireContext = loginFragment.requireContext();
                    // Initialises LoginHelper once before the first login.
                    if (!LoginHelper.initialized) {
                        LoginHelper.init(requireContext);
                    }
                    loginResult = LoginHelper.login(username, password);
                } catch (LoginException unused) {
                }
                // The progress dialog is dismissed whether login succeeded or failed.
                Dialog progressDialog = loginFragment.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (loginResult == 0) {
                    AppUtils.runOnUiThread(new ItemUpdateTask(R.string.haf_message_login_successful, 2, loginFragment));
                    return;
                } else {
                    AppUtils.runOnUiThread(new ItemUpdateTask(R.string.haf_message_login_failed, 2, loginFragment));
                    return;
                }
            case 2:
                // now inline: SubscriptionsFragment asks its delete question itself; lacks DialogClickListener3 (left out, OTHER)
                //SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) this.target;
                //String str3 = (String) this.arg1;
                //NotifySettings notifySettings = (NotifySettings) this.arg2;
                //int i3 = SubscriptionsFragment.DEFAULT_FLAGS;
                //AlertDialog.Builder builder = new AlertDialog.Builder(subscriptionsFragment.requireContext());
                //builder.setTitle(str3).setPositiveButton(R.string.haf_ok, new DialogClickListener3(2, subscriptionsFragment, notifySettings))
                //        .setNegativeButton(R.string.haf_cancel, null);
                //builder.show();
                return;
            // Any kind other than 0 to 2 runs this branch; it clears aboId and refreshes the
            // connection screen.
            default:
                ConnectionDetailsCallback connectionDetailsCallback = (ConnectionDetailsCallback) this.target;
                ProgressDialog progressDialog2 = (ProgressDialog) this.arg1;
                MonitorSubscription notifySettings2 = (MonitorSubscription) this.arg2;
                progressDialog2.dismiss();
                TrackingUtils.trackPushEvent(4, notifySettings2);
                ConnectionDetailsScreen connectionDetailsScreen = connectionDetailsCallback.screen;
                connectionDetailsScreen.setAboId(null);
                connectionDetailsScreen.refreshUi();
                return;
        }
    }
}
