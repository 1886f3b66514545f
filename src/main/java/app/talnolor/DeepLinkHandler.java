/*
 * Handles intents whose data URI reaches an AuthenticationScreen. A URI with host "redirect" marks
 * the screen redirected and posts all its query parameters to the UI thread in a
 * RedirectResultTask. Any other URI that carries a code query parameter starts authenticate with
 * that code.
 */
package app.talnolor;

import android.content.Intent;
import android.net.Uri;

import de.talnolor.utils.AppUtils;

import java.util.HashMap;

public final class DeepLinkHandler implements IntentHandler2 {
    public final AuthenticationScreen host;

    public DeepLinkHandler(AuthenticationScreen screen) {
        super();
        this.host = screen;
    }

    @Override
    public void handleIntent(Intent intent) {
        final AuthenticationScreen host = this.host;

        // Intents without a data URI are ignored.
        if (intent.getData() != null) {
            final Uri uri = intent.getData();

            if ("redirect".equals(uri.getHost())) {
                host.redirected = true;

                final HashMap<String, String> parms = new HashMap<>();
                // getQueryParameter returns the first value of a name, so a repeated parameter
                // keeps only its first value.
                for (final String param : uri.getQueryParameterNames()) {
                    parms.put(param, uri.getQueryParameter(param));
                }
                AppUtils.runOnUiThread(new RedirectResultTask(host, parms, false));
            } else {
                final String deepLinkValue = uri.getQueryParameter("code");
                if (null != deepLinkValue) {
                    host.authenticate("inter_app", null, "code", deepLinkValue);
                }
            }
        }
    }

}
