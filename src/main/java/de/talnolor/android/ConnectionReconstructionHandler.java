package de.talnolor.android;

import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.RequestErrorsKt;
import de.talnolor.utils.RequestParamsBundlesKt;
import de.talnolor.utils.UiUtils;

import app.talnolor.Connection;
import app.talnolor.ConnectionReconstruction;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.ConnectionState;
import app.talnolor.DetailsNavigator;
import app.talnolor.TripSearchScreen;
import de.talnolor.data.Location;

/**
 * Loads the connection of a reconstruction link behind a wait dialog, off the UI thread, and shows its details
 * (or the error as a toast).
 */
public final class ConnectionReconstructionHandler {
    public final ComponentActivity activity;
    public final DetailsNavigator navigator;
    public AlertDialog progressDialog;

    public ConnectionReconstructionHandler(@NonNull final ComponentActivity activity, final DetailsNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    /**
     * Shows the wait dialog and reconstructs the connection of the request on a new thread.
     */
    public void start(@NonNull final ConnectionRequestParams connectionRequestParams) {
        progressDialog = new AlertDialog.Builder(activity).setMessage(R.string.haf_universallink_wait).show();
        new Thread(() -> {
            final Connection connection;
            try {
                // Reconstruction runs on the calling thread, while its result and any failure
                // are handed to the UI thread as separate runnables.
                connection = ConnectionReconstruction.INSTANCE.reconstruct(activity, connectionRequestParams);
            } catch (Throwable t) {
                progressDialog.dismiss();
                AppUtils.runOnUiThread(() -> UiUtils.showToast(activity, ErrorMessageFormatter.formatErrorForOutput(activity,
                        RequestErrorsKt.toRequestError(t)), Toast.LENGTH_LONG));
                return;
            }
            AppUtils.runOnUiThread(() -> showConnection(connection, connectionRequestParams));
        }).start();
    }

    /**
     * Shows a link's location (EntriesUpdateTask case 3, after RunnableDispatcher case 2 found it by its
     * name): the trip planner from it, as a link's start location opens it (LinkHandler).
     */
    public void handleLocation(final String type, final Location location) {
        final TripSearchScreen.Builder builder = new TripSearchScreen.Builder();
        builder.request = new ConnectionRequestParams(location, null, null, true);
        builder.start(navigator);
    }

    private void showConnection(@NonNull final Connection connection, final ConnectionRequestParams requestParams) {
        progressDialog.dismiss();
        final Bundle args = new Bundle();
        RequestParamsBundlesKt.putRequestParams(args, "de.talnolor.arguments.details.requestParams", requestParams);
        final ConnectionDetailsScreen screen = new ConnectionDetailsScreen();
        screen.setArguments(args);
        ConnectionState.forScreen((FragmentActivity) activity, screen).select(connection, requestParams);
        navigator.showView(screen, 7);
    }
}
