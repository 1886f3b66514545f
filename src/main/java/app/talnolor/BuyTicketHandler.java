/*
 * Passes a buy-ticket request back to the activity that asked for it, or otherwise launches the
 * app's own buy-ticket screen, and then closes the current activity either way. The first argument
 * must be an Activity, and an optional String second argument replaces the default service level.
 * The lifecycle callbacks do nothing.
 */
package app.talnolor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

public final class BuyTicketHandler extends TicketingProvider {

    @Override
    public final void buyTicket(Object ... args) {
        // Any other first argument makes the call do nothing; args must hold at least one element,
        // or indexing it fails.
        if (args[0] instanceof Activity) {
            Object second;
            String serviceLevel = "buyPass";
            Intent intent;
            Activity activity;
            activity = (Activity) args[0];
            // Without a second argument, or with one that is not a String, the service level stays
            // "buyPass".
            if (args.length >= 2 && (second = args[1]) instanceof String) {
                serviceLevel = second.toString();
            }
            intent = new Intent();
            intent.putExtra("serviceLevel", serviceLevel);
            // If the activity was started for a result, it returns RESULT_OK with the intent.
            // Otherwise it starts the buy-ticket action within its own package.
            if (activity.getCallingActivity() != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                intent.setAction("de.talnolor.android.ACTION_BUY_TICKET");
                // Limits intent resolution to components in this app's package.
                intent.setPackage(activity.getPackageName());
                try {
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    Log.e("Bytemark", "Buy Intent failed", e);
                }
            }
            // Runs on both paths, even when no activity was found to handle the intent.
            activity.finish();
            return;
        }
    }

    @Override
    public final void initialize() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }
}
