/*
 * Builds error alert dialogs for failed requests. buildErrorDialog starts from createBuilder, lets
 * getErrorMessage pick a title and message from the status code and perhaps add a button that
 * opens Wi-Fi settings, then lets a server-supplied ErrorResponse replace the message and set
 * buttons from its actions. getErrorMessage can also be called without a builder to get only the
 * text. The caller shows the returned builder.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.DeviceUtils;
import de.rendavia.mticket.dialog.DialogAction;
import de.rendavia.mticket.helper.TextGraphicCheck;
import de.rendavia.mticket.model.error.ErrorAction;
import de.rendavia.mticket.model.error.ErrorResponse;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

import java.util.List;

public class ErrorDialogs extends BaseAlertDialog {

    /**
     * Button slots by number of actions, indexed by the count capped at 3: one action takes the
     * neutral button, two take neutral then positive, three or more take negative, neutral and
     * positive, and actions past the third are not shown.
     */
    private static final int[][] BUTTON_ORDERS = new int[][]{
        new int[]{},
        new int[]{DialogInterface.BUTTON_NEUTRAL},
        new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE},
        new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE},
    };

    public ErrorDialogs(Context context) {
        super(context);
    }

    /**
     * Default error dialog: the error title and a neutral dialog_set button with no listener,
     * which only closes the dialog.
     */
    public static AlertDialog.Builder createBuilder(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setNeutralButton(R.string.dialog_set, null)
                .setTitle(R.string.error);
        return builder;
    }

    public static AlertDialog.Builder buildErrorDialog(final Context context, final HttpResponseStatus status) {
        final AlertDialog.Builder builder = createBuilder(context);

        // Runs first so its title and settings button are in place; the actions below may
        // overwrite those buttons, for example two actions set the positive button and so replace
        // the settings button.
        CharSequence text = getErrorMessage(context, status, builder);
        if (status.getErrorDialog() != null) {
            final ErrorResponse errorInfo = status.getErrorDialog();
            if (errorInfo.getMessage() != null) {
                text = errorInfo.getMessage();
            }

            final List<ErrorAction> actions = errorInfo.getActions();
            // With no actions the empty order is chosen and the loop adds no buttons.
            final int[] buttonOrder = BUTTON_ORDERS[Math.min(actions.size(), BUTTON_ORDERS.length - 1)];

            int i = 0;
            // i walks the actions in step with the slots, so action 0 gets the first slot of the
            // chosen order.
            for (int button : buttonOrder) {
                final ErrorAction action = actions.get(i);
                final String text1 = action.getLabel();
                final DialogAction dialogAction;
                // Only 'action' entries get a listener, built from the 'identifier' in their
                // content; 'cancel' and any other type get none, so their button only closes the
                // dialog.
                if ("action".equals(action.getType())) {
                    final String identifier = (String) action.getContent().get("identifier");
                    dialogAction = DialogAction.create(context, identifier);
                } else if ("cancel".equals(action.getType())) {
                    dialogAction = null;
                } else {
                    dialogAction = null;
                }

                switch (button) {
                    case DialogInterface.BUTTON_POSITIVE:
                        builder.setPositiveButton(text1, dialogAction);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        builder.setNeutralButton(text1, dialogAction);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        builder.setNegativeButton(text1, dialogAction);
                        break;
                }

                i++;
            }
        }
        builder.setMessage(text);
        return builder;
    }

    /**
     * Maps the status code to a pair of title and message resources; codes 0 to 5 and a few HTTP
     * statuses have their own pair, and any other code gets the unknown-error pair. The title and
     * the settings button are set only when a builder is given. The text returned is the server's
     * message when TextGraphicCheck.isGraphic accepts it, otherwise the resource text; the title
     * is not returned.
     */
    public static CharSequence getErrorMessage(final Context context, final HttpResponseStatus status, final @Nullable AlertDialog.Builder builder) {
        @StringRes
        int title;
        @StringRes
        int message;
        boolean showSettings = false;

        switch (status.getStatusCode()) {
            case 4:
                title = R.string.error_network_unreachable_title;
                message = R.string.error_network_no_internet;
                showSettings = true;
                break;
            case 3:
                title = R.string.error_network_unreachable_title;
                message = R.string.error_network_socket_timeout;
                break;
            case 2:
                title = R.string.error_network_unreachable_title;
                message = R.string.error_network_connection_timeout;
                break;
            case 1:
                title = R.string.error_network_unreachable_title;
                message = R.string.error_network_no_http_response;
                break;
            case 0:
                // Code 0 is split by current connectivity: with no network the user also gets the
                // settings button.
                if (!DeviceUtils.isNetworkAvailable(context)) {
                    title = R.string.error_network_unreachable_title;
                    message = R.string.error_network_no_internet;
                    showSettings = true;
                } else {
                    title = R.string.error_network_unreachable_title;
                    message = R.string.error_network_unreachable;
                }
                break;
            case 404:
                title = R.string.error_network_unreachable_title;
                message = R.string.error_not_found;
                break;
            case 410:
                title = R.string.error_app_version_outdated_title;
                message = R.string.error_os_version_outdated;
                break;
            case 409:
                title = R.string.error_app_version_outdated_title;
                message = R.string.error_app_version_outdated;
                break;
            case 401:
                title = R.string.error_wrong_auth_title;
                message = R.string.error_wrong_auth;
                break;
            case 400:
                title = R.string.error_unknown_error_occured_title;
                message = R.string.error_request_structure_wrong;
                break;
            case 500:
                title = R.string.error_internal_server_error_title;
                message = R.string.error_internal_server_error;
                break;
            case 503:
                title = R.string.error_system_maintenance_title;
                message = R.string.error_system_maintenance;
                break;
            case 5:
                title = R.string.error_network_unreachable_title;
                message = R.string.error_invalid_signature;
                break;
            default:
                title = R.string.error_unknown_error_occured_title;
                message = R.string.error_unknown_error_occured;
                break;
        }
        if (builder != null) {
            builder.setTitle(title);
            if (showSettings) {
                // Opens the system Wi-Fi settings screen with the context passed in.
                builder.setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        context.startActivity(intent);
                    }
                });
            }
        }

        final CharSequence messageText = context.getText(message);

        return TextGraphicCheck.isGraphic(status.getServerMessage()) ? status.getServerMessage() : messageText;
    }

    /** A button of the dialog closes it. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
