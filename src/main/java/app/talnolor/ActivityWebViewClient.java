package app.talnolor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Web view client of an activity: web pages (http, https) open in the web view itself, other links
 * (phone numbers, mail addresses, app links) are handed to the app that handles them, started from
 * the activity (in its task).
 */
public class ActivityWebViewClient extends AppWebViewClient {

    public final Activity activity;

    public ActivityWebViewClient(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Intent viewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
