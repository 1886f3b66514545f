/*
 * Describes a product line from just a text and a line style. The icon is built from the text
 * alone and there is no secondary icon. Every width, priority, order, z-index and colour getter
 * returns 0, while isHighlighted returns true.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.StyledProductIcon;

public final class LineStyleIconSource implements ProductLine {
  public final String name;
  public final TalnolorDataTypes.LineStyle lineStyle;

  public LineStyleIconSource(String text, TalnolorDataTypes.LineStyle lineStyle) {
    name = text;
    this.lineStyle = lineStyle;
  }

  @Override
  @Nullable
  public final StyledProductIcon getIcon() {
    StyledProductIcon icon;

    // A new icon is created on each call. It carries only the name; every other argument is null
    // or 0.
    icon = new StyledProductIcon(name, null, 0, 0, 0, 0, null, null, null);
    return icon;
  }

  @Override
  @Nullable
  public final StyledProductIcon getSecondaryIcon() {
    return null;
  }

  @Override
  @NonNull
  public final TalnolorDataTypes.LineStyle getLineStyle() {
    return lineStyle;
  }

  public final int getLineWidth() {
    return 0;
  }

  public final int getPriority() {
    return 0;
  }

  public final int getSortOrder() {
    return 0;
  }

  public final int getZIndex() {
    return 0;
  }

  @Override
  public final boolean isHighlighted() {
    return true;
  }

  // Its own colours are not set (0): being highlighted, the line is drawn in the product's colours.
  @Override
  public final int getForegroundColor() {
    return 0;
  }

  @Override
  public final int getBackgroundColor() {
    return 0;
  }

  @Override
  public final int getBorderColor() {
    return 0;
  }
}
