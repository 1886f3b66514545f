package app.common.sync;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import de.talnolor.tracking.Webbug;

import app.talnolor.AppContextProvider;

/**
 * The phone's answer to a paired wear device's initial sync request
 * (/talnolor/config/initial_sync, WearCommunicationListener): the device's config data item
 * "/talnolor/config", which tells it whether the user allows usage tracking, as the device sends
 * its screens and events to the phone's tracking.
 */
public final class WearSync {

    private WearSync() {
    }

    public static void performInitialSync() {
        PutDataMapRequest request = PutDataMapRequest.create("/talnolor/config");
        request.getDataMap().putBoolean("tracking", Webbug.isEnabled());
        Wearable.getDataClient(AppContextProvider.getAppContext()).putDataItem(request.asPutDataRequest().setUrgent());
    }
}
