/*
 * Forwards to WindowInsets.Builder.setInsetsIgnoringVisibility, which sets the given insets for
 * the type mask whether or not those insets are visible.
 */
package app.talnolor;

import android.graphics.Insets;
import android.view.WindowInsets.Builder;

public final class WindowInsetsHelper {
  public static void setIgnoringVisibility(Builder builder, int type, Insets insets) {
    builder.setInsetsIgnoringVisibility(type, insets);
  }
}
