/*
 * Back-press handler that quits according to the QUIT_CONFIRM_MODE setting: back needs a second
 * press, none quits at once, confirm asks in a dialog, and any other value is only logged. Every
 * mode quits through the same runnable.
 */
package app.talnolor;

import android.util.Log;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.spf.R;

public final class QuitConfirmCallback extends OnBackPressedCallback
{
    public final MainActivity activity;

    public QuitConfirmCallback(MainActivity mainActivity)
    {
        // Enabled from the start, so every back press reaches this handler.
        super(true);
        activity = mainActivity;
    }

    public final void handleOnBackPressed()
    {
        DispatchRunnable3 runnable = new DispatchRunnable3(activity, 1);
        String s = AppMainConfig.instance.getString("QUIT_CONFIRM_MODE", "back");
        byte byte0 = -1;
        // The hash only narrows the candidates; equals confirms the match, and any unknown mode
        // leaves byte0 at -1.
        switch (s.hashCode())
        {
        default:
            break;

        case 3015911: 
            if (s.equals("back"))
                byte0 = 0;
            break;

        case 3387192: 
            if (s.equals("none"))
                byte0 = 1;
            break;

        case 951117504: 
            if (s.equals("confirm"))
                byte0 = 2;
            break;
        }
        switch (byte0)
        {
        default:
            Log.e("TalnolorBaseApp", (new StringBuilder()).append("invalid quit confirm mode ").append(s).toString());
            break;

        case 0:
            // The first back press only shows a hint, a second one within the timeout quits
            if (activity.exitToast != null)
            {
                // A hint that is still showing is cancelled and cleared first, so a new toast
                // never stacks on top of it.
                activity.exitToast.cancel();
                activity.exitToast = null;
            }
            // If an earlier press has already set the flag, this press quits.
            if (activity.hasShownStartup)
            {
                runnable.run();
            } else
            {
                activity.hasShownStartup = true;
                (new ExpiryTimer(activity)).start();
                activity.exitToast = Toast.makeText(activity, R.string.haf_back_will_end, Toast.LENGTH_SHORT);
                activity.exitToast.show();
            }
            break;

        case 1:
            runnable.run();
            break;

        // Only the yes button runs the quit; no simply closes the dialog.
        case 2:
            (new AlertDialog.Builder(activity)).setMessage(R.string.haf_app_ask_quit).setPositiveButton(R.string.haf_yes, new DialogClickHandler(runnable, 0)).setNegativeButton(R.string.haf_no, null).show();
            break;
        }
    }
}
