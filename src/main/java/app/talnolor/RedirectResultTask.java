package app.talnolor;

import java.util.Map;

/**
 * The sign-in service's redirect on the main thread: its code goes to the login screen's
 * authentication with the state it carries; a redirect without a code (the service's error) is a
 * failed sign-in.
 */
public final class RedirectResultTask implements Runnable {
    public final AuthenticationScreen host;
    public final Map<String, String> params;
    /** Whether the redirect was caught in a web view of the screen; false: it came back as a link. */
    public final boolean inWebView;

    public RedirectResultTask(AuthenticationScreen host, Map<String, String> params, boolean inWebView) {
        this.host = host;
        this.params = params;
        this.inWebView = inWebView;
    }

    @Override
    public void run() {
        String code = params.get("code");
        if (code == null) {
            host.signInFailed();
        } else {
            host.authenticate("redirect", params.containsKey("state") ? params.get("state") : "", "code", code);
        }
    }
}
