package de.rendavia.mticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.WindowManager;
import android.widget.Toast;

import de.rendavia.mticket.buyticket.payment.PaymentParameterUtils;
import de.rendavia.mticket.common.PermissionUtils;
import de.rendavia.mticket.model.payment.PaymentMethod;

import java.util.Map;

/**
 * Helpers of the cart and purchase screens: blocking input while a request runs, the dialogs'
 * builder, the payment fields of a buy request and the hint of a browser payment.
 */
public final class CartHelper {

    private CartHelper() {
    }

    /** While a cart or buy request runs, the screen takes no touches. */
    public static void onRequestStarted(Activity activity) {
        lockScreen(activity);
    }

    public static void onRequestFinished(Activity activity) {
        unlockScreen(activity);
    }

    public static void lockScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public static void unlockScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public static void disableInput(Activity activity) {
        lockScreen(activity);
    }

    public static void enableInput(Activity activity) {
        unlockScreen(activity);
    }

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** The hint that the backend sends with a browser payment, shown before the browser opens. */
    public static void showHint(Context context, String hint) {
        if (context != null && hint != null && hint.length() > 0) {
            Toast.makeText(context, hint, Toast.LENGTH_LONG).show();
        }
    }

    /** Adds the fields that the chosen payment method asks for (return links, risk id, wallet data). */
    public static void addPaymentFields(TickeosActivity activity, PaymentMethod paymentMethod, Map<String, String> fields) {
        PaymentParameterUtils.addPaymentParameters(activity, paymentMethod, fields);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.labelRes != 0 ? context.getString(info.labelRes) : String.valueOf(info.nonLocalizedLabel);
    }

    /** Filling the form from a contact needs the app to hold the contacts permission. */
    public static boolean canFillWithContact(Context context) {
        return context != null && PermissionUtils.hasContactsPermission(context);
    }
}
