/*
 * Forwards each back press it receives to the handler's onBackPressed. Because it is built
 * disabled, no back presses reach it until something enables it.
 */
package app.talnolor;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.MainThread;

public final class BackPressCallback extends OnBackPressedCallback {
  public final BackPressHandler handler;

  public BackPressCallback(BackPressHandler handler) {
    super(false); // disabled initially

    this.handler = handler;
  }

  @Override
  @MainThread
  public final void handleOnBackPressed() {
    handler.onBackPressed();
  }
}
