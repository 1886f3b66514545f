/*
 * Parses a universal link's query parameters and rejects the link with a dialog unless its major
 * version matches the configured UNIVERSAL_LINKING_VERSION. It then routes by the "context"
 * parameter: SQ goes to dispatchLinkRequest, TP goes to a connection request, a reconstruction or
 * dispatchLinkRequest depending on "method", and Map goes to a map. Links that carry station ids
 * are resolved on a new thread through lookupLocationById, which queries the location database
 * synchronously. The static helpers show a wait dialog on the UI thread while they work and close
 * it afterward.
 */
package de.talnolor.android;

import android.content.Context;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

import app.talnolor.AppConstants;
import app.talnolor.AppMainConfig;
import app.talnolor.DetailsNavigator;
import app.talnolor.DismissAndShowRunnable;
import app.talnolor.EntriesUpdateTask;
import app.talnolor.LocationDatabase;
import app.talnolor.LocationRepository;
import app.talnolor.LocationSearchParams;
import app.talnolor.ShowDialogTask;
import app.talnolor.TaskRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Strategy class for handling of universal links.
 */
public final class UniversalLinkHandler extends LinkHandler {
    /**
     * Holds the wait dialog; handleRequestWithDialog calls dismiss on it right after the base
     * dispatch, so it must be non-null by then.
     */
    public AlertDialog dialog = null;

    /**
     * Creates a new instance for given Uri.
     *
     * @param activity  a context (used to show dialog boxes)
     * @param navigator a routing interface for showing different activities
     * @param uri       a valid Uri
     */
    public UniversalLinkHandler(@NonNull final ComponentActivity activity, final DetailsNavigator navigator,
                                final Uri uri) {
        super(activity, navigator, uri);
    }

    /**
     * @inheritDoc
     */
    @Override
    public final boolean handleUniversalLink() {
        final HashMap<String, String> parms = parseParameters(this.uri);
        final String context = parms.get("context");

        // A link without a context or without ulVersion falls through and returns false.
        if (context != null && (parms.containsKey("ulVersion"))) {
            boolean versionOk = false;

            try {
                String version = parms.get("ulVersion");

                // Only the part before the first dot is compared, so "1.3" gives 1 and matches a
                // configured 1; a leading dot (index 0) keeps the whole string, which then fails
                // to parse.
                if (version != null && version.indexOf('.') > 0) {
                    version = version.substring(0, version.indexOf('.'));
                }
                if (version != null) {
                    final int foundVersion = Integer.parseInt(version);

                    if (foundVersion == AppMainConfig.instance.getInt("UNIVERSAL_LINKING_VERSION", 1)) {
                        versionOk = true;
                    }
                }
            } catch (Exception e) {
                // ignore
            }

            // A parse failure, a null version or a different number all leave versionOk false, so
            // the mismatch dialog is shown and the link is reported as unhandled.
            if (!versionOk) {
                AppUtils.runOnUiThread(new UniversalLinkMismatchDialog(activity));
                return false;
            }

            switch (context) {
                case "SQ":
                    dispatchLinkRequest(parms);
                    return true;
                case "TP":
                    final String method = parms.get("method");
                    // A missing method is treated the same as "request".
                    if (method == null || "request".equals(method)) {
                        if (parms.containsKey("SID") || parms.containsKey("ZID")
                                || parms.containsKey("VID")) {
                            // Station ids need blocking database lookups, so they run on a new
                            // thread rather than on the calling one.
                            new Thread(new TaskRunnable(3, this, parms)).start();

                        } else {
                            // Without ids there is nothing to look up, so the request is shown at
                            // once with no start, destination or via.
                            showConnectionRequest(parms, null, null, null);
                        }
                        return true;
                    } else if ("recon".equals(method) || "storageRecon".equals(method)) {
                        return showReconstruction(parms, method);
                    }
                    // Any other TP method falls back to the generic dispatch.
                    dispatchLinkRequest(parms);
                    return true;
                case "Map":
                    return showMap(parms);
            }
        }
        return false;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final String getRequestType() {
        return "products";
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void dispatchLinkRequest(HashMap parms) {
        // A start station is present only when "start" is given together with either "input" or
        // "stationId"; only then is a background thread started.
        boolean hasStartStation = parms.containsKey("start")
                && (parms.containsKey("input") || parms.containsKey("stationId"));

        if (hasStartStation) {
            new Thread(new EntriesUpdateTask(2, this, parms)).start();
        } else {
            super.dispatchLinkRequest(parms);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public final Location findStartLocation(Map<String, String> parms) {
        // A stationId lookup takes priority; the base lookup runs only if it yields null.
        Location start = findLocationByKey("stationId", parms);

        if (start == null) {
            start = super.findStartLocation(parms);
        }
        return start;
    }

    @Nullable
    public final Location findLocationByKey(@NonNull String key, Map parms) {
        // Returns null when the key is absent; otherwise it runs a blocking database search, so it
        // must not be called on the UI thread.
        if (parms.containsKey(key)) {
            return lookupLocationById(activity.getApplicationContext(), (String) parms.get(key));
        }
        return null;
    }

    /**
     * Meant for a worker thread: it waits until the UI thread has shown the wait dialog, runs the
     * base dispatch (skipping this class's override, which would start another thread), then
     * dismisses the dialog.
     */
    public static void handleRequestWithDialog(final UniversalLinkHandler that, final HashMap parms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(that.activity);
        builder.setMessage(R.string.haf_universallink_wait);
        AppUtils.runOnUiThreadAndWait(new ShowDialogTask(that, builder));
        that.dispatchLinkRequestDefault(parms);
        that.dialog.dismiss();
    }

    /**
     * Missing SID or ZID give a null start or destination; VID becomes a single via only if the
     * config allows at least one via. Dismissing the dialog and showing the result both happen on
     * the UI thread.
     */
    public static void resolveLocationsWithDialog(final UniversalLinkHandler that, final HashMap parms) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(that.activity);
        builder.setMessage(R.string.haf_universallink_wait);
        AppUtils.runOnUiThreadAndWait(new ShowDialogTask(that, builder));

        Location start = that.findLocationByKey("SID", parms);
        Location dest = that.findLocationByKey("ZID", parms);
        Location[] via = null;
        if (parms.containsKey("VID")) {
            final int maxVias = AppMainConfig.instance.getMaxVias();
            if (maxVias > 0) {
                via = new Location[]{
                        lookupLocationById(that.activity.getApplicationContext(), (String) parms.get("VID"))};
            }
        }
        AppUtils.runOnUiThread(new DismissAndShowRunnable(that, parms, start, dest, via));
    }

    @Nullable
    @WorkerThread
    public static Location lookupLocationById(final Context context, final String locationId) {
        // Searches by id alone and returns the first match, or null if the result is empty or the
        // search throws anything.
        final Location location;
        final LocationSearchParams request = new LocationSearchParams();
        final Location.Builder builder = new Location.Builder();
        builder.id = locationId;
        request.location = builder.build();
        final LocationDatabase rmsDB = AppConstants.getLocationDatabase(context);

        try {
            final List<Location> result = rmsDB.searchBlocking(request);
            location = result.size() > 0 ? result.get(0) : null;
        } catch (Throwable e) {
            return null;
        }
        return location;
    }

    // Runs the base implementation, bypassing the background lookup of this class
    private void dispatchLinkRequestDefault(HashMap parms) {
        super.dispatchLinkRequest(parms);
    }
}
