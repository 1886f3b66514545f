package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.utils.GraphicUtils;

/**
 * An icon view that draws a start and a destination icon above each other.
 *
 * Its minimum width only depends on the width of the bitmaps and the connector line.
 *
 * An additional feature is to draw a vertical line to connect the two icon bitmaps.
 */
public class AbAnIconView extends View {

    /**
     * Resource id that points to the drawable of the start icon
     */
    public int startIconRes;
    /**
     * Resource id that points to the drawable of the destination icon
     */
    public int destIconRes;
    /**
     * Resource id that points to the color used for the connector
     */
    public int connectorColorRes;
    /**
     * Width of the vertical connector line.
     */
    public int connectorWidth;
    /**
     * The vertical space between icon and connector-line.
     */
    public int connectorPaddingVertical;
    // cached vars for drawing
    /**
     * Positions of the icons, computed in onDraw.
     */
    public int topIconY, bottomIconY, iconX;
    /**
     * Rect used for drawing the connector line.
     */
    public Rect connectorRect;
    /**
     * If set to "true" we need to draw a connector-line
     */
    public boolean showConnector;
    /**
     * Start- and destination icon as bitmaps.
     */
    public Bitmap startBitmap, destBitmap;
    /**
     * Paint used for drawing the connector line.
     */
    public Paint connectorPaint;

    /**
     * A constructor for XML usage with XML-attributes.
     *
     * @param context Current context
     * @param attrs   Attributes that need to be loaded.
     */
    public AbAnIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AbAnIconView,
                0, 0);
        try {
            // Styleable indices are hard-coded (0 = connector color, 1 = connector width, 2 =
            // start icon, 3 = dest icon), so they must match the attribute order declared for
            // AbAnIconView.
            startIconRes = a.getResourceId(2, de.talnolor.android.R.drawable.haf_ic_loc_start);
            destIconRes = a.getResourceId(3, de.talnolor.android.R.drawable.haf_ic_loc_dest);
            connectorColorRes = a.getResourceId(0, de.talnolor.spf.R.color.haf_aban_connector_color);
            // The fallback dimension is truncated to int, unlike getDimensionPixelSize, so a
            // fractional default rounds down.
            connectorWidth = a.getDimensionPixelSize(1, (int) getResources().getDimension(de.talnolor.spf.R.dimen.haf_aban_connector_width));
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            a.recycle();
        }

        // initialize local vars
        connectorRect = new Rect();

        // load current resources
        Resources resources = getContext().getResources();

        // Get bitmaps from resources
        startBitmap = GraphicUtils.toBitmapOrNull(ContextCompat.getDrawable(getContext(), startIconRes));
        // The destination bitmap is drawn at the start bitmap's position and size; icons of
        // different sizes are not re-centred.
        destBitmap = GraphicUtils.toBitmapOrNull(ContextCompat.getDrawable(getContext(), destIconRes));

        // load vertical padding of the connector line
        connectorPaddingVertical = resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_aban_connector_padding_vertical);

        // change color for paint to be used
        connectorPaint = new Paint();
        // The color is resolved once here; changing connectorColorRes later has no effect on the
        // paint.
        connectorPaint.setColor(ContextCompat.getColor(getContext(), connectorColorRes));
    }


    @Override
    public final int getSuggestedMinimumHeight() {
        // Room for two start-icon heights plus both connector paddings, e.g. a 24px icon with 4px
        // padding gives 56px.
        return Math.max(startBitmap.getHeight() * 2 + connectorPaddingVertical * 2, super.getSuggestedMinimumHeight());
    }

    @Override
    public final int getSuggestedMinimumWidth() {
        // Only the start bitmap's width is considered, so a wider destination icon can be clipped.
        return Math.max(Math.max(startBitmap.getWidth(), connectorWidth), super.getSuggestedMinimumWidth());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int height = getHeight(),
                width = getWidth(),
                xCenter = width / 2,
                quarterHeight = height / 4;

        // Calculate icon positions
        iconX = xCenter - startBitmap.getWidth() / 2;
        // Icons are centred on the 1/4 and 3/4 height lines, e.g. height 100 with a 24px icon
        // gives top 13 and bottom 63.
        topIconY = quarterHeight - startBitmap.getHeight() / 2;
        bottomIconY = quarterHeight * 3 - startBitmap.getHeight() / 2;
        // Set connector-line bounds
        int left = xCenter - connectorWidth / 2,
                top = topIconY + startBitmap.getHeight() + connectorPaddingVertical,
                right = left + connectorWidth,
                bottom = bottomIconY - connectorPaddingVertical;
        connectorRect.set(left, top, right, bottom);

        // With those numbers and 4px padding the connector spans 41..59; a span of 5px or less, or
        // a non-positive width, hides it.
        if (connectorWidth <= 0 || bottom - top <= 5) {
            showConnector = false;
        } else {
            showConnector = true;
        }
        super.onDraw(canvas);

        if (showConnector) {
            canvas.drawRect(connectorRect, connectorPaint);
        }
        // Bitmaps are drawn after the connector so they sit on top of it.
        canvas.drawBitmap(startBitmap, iconX, topIconY, null);
        canvas.drawBitmap(destBitmap, iconX, bottomIconY, null);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferedHeight = getSuggestedMinimumHeight();
        int preferedWidth = getSuggestedMinimumWidth();

        int newHeight = 0;
        int newWidth = 0;
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Depending on the mode of the layout manager
        switch (specModeHeight) {
            case MeasureSpec.UNSPECIFIED:
            // Unknown modes are treated like UNSPECIFIED and get the preferred size.
            default:
                // Parent has NOT imposed any constraint on height. So give minimum size.
                newHeight = preferedHeight;
                break;
            case MeasureSpec.AT_MOST:
                // Parent has imposed maximum size that we cannot exceed
                newHeight = Math.min(preferedHeight, specSizeHeight);
                break;
            case MeasureSpec.EXACTLY:
                // Parent is forcing exact size
                newHeight = specSizeHeight;
                break;
        }

        // Depending on the mode of the layout manager
        switch (specModeWidth) {
            case MeasureSpec.UNSPECIFIED:
            default:
                // Parent has NOT imposed any constraint on width. So give minimum size.
                newWidth = preferedWidth;
                break;
            case MeasureSpec.AT_MOST:
                // Parent has imposed maximum size that we cannot exceed
                newWidth = Math.min(preferedWidth, specSizeWidth);
                break;
            case MeasureSpec.EXACTLY:
                // Parent is forcing exact size
                newWidth = specSizeWidth;
                break;
        }
        setMeasuredDimension(newWidth, newHeight);
    }

}
