/*
 * Per-line layout record whose plain fields are set by other code. Its only logic, updateBounds,
 * widens the line's bounding rectangle to cover each view passed in. That rectangle includes the
 * view's own layout margins plus the extra margins given.
 */
package app.talnolor;

import android.view.View;

import java.util.ArrayList;

public final class FlexLine {
  public int mainSize;

  public int crossSize;

  public float totalWeight;

  public int itemCount;

  public int gravity;

  public int dividerCount;

  public int flags;

  public int firstIndex;

  public int lastIndex;

  public float maxWeight;

  public int lineIndex;

  public boolean isWrapped;

  public boolean isLastLine;

  /**
   * The bounds start at the opposite extremes so that the first updateBounds call replaces all
   * four; until then they hold these sentinels.
   */
  public int minLeft = Integer.MAX_VALUE;

  public int minTop = Integer.MAX_VALUE;

  public int maxRight = Integer.MIN_VALUE;

  public int maxBottom = Integer.MIN_VALUE;

  public ArrayList items = new ArrayList();

  public final void updateBounds(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
    FlexItem layoutParams = (FlexItem) view.getLayoutParams();
    // Example: a view with left 10, layout margin 4 and leftMargin 2 gives min(Integer.MAX_VALUE,
    // 4) = 4 on the first call.
    this.minLeft = Math.min(this.minLeft, view.getLeft() - layoutParams.getMarginLeft() - leftMargin);
    this.minTop = Math.min(this.minTop, view.getTop() - layoutParams.getMarginTop() - topMargin);
    this.maxRight = Math.max(this.maxRight, view.getRight() + layoutParams.getMarginRight() + rightMargin);
    this.maxBottom = Math.max(this.maxBottom, view.getBottom() + layoutParams.getMarginBottom() + bottomMargin);
  }
}
