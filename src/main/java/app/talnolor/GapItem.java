/*
 * Gap in a stroke pattern with kind code 2; a negative length is clamped to zero, so GapItem(-3f)
 * stores 0.0 here and in the superclass.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public final class GapItem extends StrokePatternItem {
  public final float length;

  public GapItem(float length) {
    super(2, Math.max(length, 0.0F));
    this.length = Math.max(length, 0.0F);
  }

  @NonNull
  public final String toString() {
    return "[Gap: length=" + this.length + ']';
  }
}
