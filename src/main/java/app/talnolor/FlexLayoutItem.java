/*
 * Layout values a flex container reads for each child: grow and shrink factors, basis percentage,
 * size limits, order, wrap flag and margins. Of these, only alignSelf and the left margin can be
 * set through it.
 */
package app.talnolor;

import android.os.Parcelable;

/**
 * Item laid out in a flex container.
 */
public interface FlexLayoutItem extends Parcelable {

    float getFlexGrow();

    float getFlexShrink();

    int getAlignSelf();

    void setAlignSelf(int alignSelf);

    int getMinWidth();

    int getMinHeight();

    int getMaxWidth();

    int getMaxHeight();

    float getFlexBasisPercent();

    int getOrder();

    int getWidth();

    int getHeight();

    boolean isWrapBefore();

    int getMarginLeft();

    int getMarginTop();

    int getMarginRight();

    int getMarginBottom();

    void setMarginLeft(int marginLeft);
}
