/*
 * Redirect that starts the stored intent for a result with request code 2 through the host; with a
 * null intent, execute does nothing.
 */
package app.talnolor;

import android.content.Intent;

public final class IntentActivityRequest extends ResolutionRedirect {

  public final Intent intent;

  public final ActivityResultHost host;

  public IntentActivityRequest(Intent intent, ActivityResultHost host) {
    this.intent = intent;
    this.host = host;
  }

  public final void execute() {
    Intent intent = this.intent;
    ActivityResultHost host = this.host;
    if (intent != null) {
      host.startActivityForResult(this.intent, 2);
    }

  }
}
