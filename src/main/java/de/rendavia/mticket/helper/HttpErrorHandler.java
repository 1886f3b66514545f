/*
 * Handles only HTTP 404. It shows a dialog with the server's message, or a default text if there
 * is none, tracks that message as an error event, and returns true. Any other status, or null,
 * returns false without side effects.
 */
package de.rendavia.mticket.helper;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.FragmentNavigator;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

public class HttpErrorHandler {

    private Context context;
    private FragmentNavigator callback;
    private CartContextSource fragmentContext;


    public HttpErrorHandler(Context context, FragmentNavigator callback, CartContextSource fragmentContext) {
        this.context = context;
        this.callback = callback;
        this.fragmentContext = fragmentContext;
    }

    public boolean handleHttpError(HttpResponseStatus httpResponseStatus) {
        if (httpResponseStatus != null && (httpResponseStatus.getStatusCode() == 404)) {
            AlertDialog.Builder not_found_dialog = ErrorDialogs.createBuilder(context);
            final String message;
            if (httpResponseStatus.hasServerMessage()) {
                message = httpResponseStatus.getServerMessage();
            } else {
                message = context.getString(R.string.error_not_found);
            }


            not_found_dialog.setMessage(message);
            // Confirming clears the cart data first and then pops the back stack. Dashboard
            // backends pop with a null name and 1, and all others pop to "ProductListFragment"
            // with 0.
            not_found_dialog.setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fragmentContext.getCartContext().clearData();

                    if (BackendRegistry.getActiveBackend().isDashboard()) {
                        callback.popBackStackTo(null, 1);
                    } else {
                        callback.popBackStackTo("ProductListFragment", 0);
                    }
                }
            });

            AlertDialog dialog = not_found_dialog.create();
            dialog.show();

            // Tracking runs as soon as the dialog is shown, before the user responds.
            TrackerRegistry.getTracker().trackErrorEvent("global", message);
            return true;
        }

        return false;
    }
}
