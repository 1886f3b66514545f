package de.rendavia.mticket.session;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.BaseHttpRequest;

/**
 * Sends the logout request in the background and then ends the local session, whether or not the
 * backend answered, and tells the login listeners. The callbacks (either may be null) run on the
 * main thread afterwards.
 */
public class LogoutTask extends AsyncTask<BaseHttpRequest, Void, Boolean> {

    private final Runnable onLoggedOut;
    private final Runnable onLogoutFailed;
    private final Context context;

    public LogoutTask(Runnable onLoggedOut, Runnable onLogoutFailed, Context context) {
        this.onLoggedOut = onLoggedOut;
        this.onLogoutFailed = onLogoutFailed;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(BaseHttpRequest... requests) {
        try {
            for (BaseHttpRequest request : requests) {
                request.execute();
            }
            return true;
        } catch (Exception e) {
            LogCat.w("LogoutTask", "logout request failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        SessionManager.clearSession(context);
        SessionManager.notifyUserLoggedOut();
        Runnable callback = Boolean.TRUE.equals(sent) ? onLoggedOut : onLogoutFailed;
        if (callback != null) {
            callback.run();
        }
    }
}
