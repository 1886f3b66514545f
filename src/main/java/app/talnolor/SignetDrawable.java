package app.talnolor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;

/**
 * Represents the shape of a signet.<br>
 * This class has parameters that are intended to control the size of the shape.
 */
public class SignetDrawable extends Drawable
{

    /** The paint used for drawing the shape */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Temporary variable to prevent allocations during onDraw */
    public final RectF bounds = new RectF();
    /** Space between the edge of the image and the edge of the signet shape. */
    public final Rect padding = new Rect();
    /** The corner radius of the signet shape */
    public final float cornerRadius;
    /** The color filter */
    public ColorFilter colorFilter;
    /** The content width */
    public int contentWidth = 0;
    /** The content height */
    public int contentHeight = 0;
    /** The color of the border */
    public int borderColor = 0;
    /** The width of the border in pixel */
    public int borderWidth = 1;
    /** The alpha value */
    public @IntRange(from = 0, to = 255) int alpha = 255;

    /**
     * The padding, corner radius and border width come from dimension resources. The border width
     * replaces its default of 1.
     */
    public SignetDrawable(@NonNull Context context)
    {
        Resources res = context.getResources();

        padding.left = res.getDimensionPixelSize(R.dimen.haf_signet_padding_left);
        padding.right = res.getDimensionPixelSize(R.dimen.haf_signet_padding_right);
        padding.top = res.getDimensionPixelSize(R.dimen.haf_signet_padding_top);
        padding.bottom = res.getDimensionPixelSize(R.dimen.haf_signet_padding_bottom);
        cornerRadius = res.getDimensionPixelSize(R.dimen.haf_signet_radius);

        borderWidth = res.getDimensionPixelSize(R.dimen.haf_signet_border_size);
    }

    /**
     * Draws the shape
     *
     * @param canvas the canvas used for drawing
     */
    public void drawShape(@NonNull Canvas canvas)
    {
        // Draw the shape
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    /**
     * Sets the size of the content.<br>
     * The intrinsic size of the shape is the content size plus the padding.
     */
    public void setContentSize(int width, int height)
    {
        this.contentWidth = width;
        this.contentHeight = height;
    }

    /**
     * Drawing is final. Subclasses change the shape through drawShape, which reads the bounds
     * prepared here.
     */
    @Override
    public final void draw(@NonNull Canvas canvas)
    {
        // One paint serves both the fill pass and the border pass. Style, color, filter and alpha are
        // set again on each draw because the border pass leaves the paint with stroke style, no filter
        // and the border color.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setColorFilter(colorFilter);
        paint.setAlpha(alpha);

        bounds.set(getBounds());
        drawShape(canvas);

        // A border color of 0, which is fully transparent, means no border pass is drawn.
        if (0 != borderColor)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            // The border is never tinted by the color filter.
            paint.setColorFilter(null);
            paint.setColor(borderColor);
            // setColor also replaces the alpha, so alpha has to be applied again after it.
            paint.setAlpha(alpha);

            bounds.set(getBounds());
            // The stroke is centered on the path, so the inset of half the width keeps it inside
            // the bounds. The division is integer division: a width of 3 gives an inset of 1.
            bounds.inset(borderWidth / 2, borderWidth / 2);
            drawShape(canvas);
        }
    }

    @Override
    public final int getAlpha()
    {
        return alpha;
    }

    @Override
    public final void setAlpha(@IntRange(from = 0, to = 255) int alpha)
    {
        this.alpha = alpha;
    }

    @Override
    public final @Nullable ColorFilter getColorFilter()
    {
        return colorFilter;
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter)
    {
        this.colorFilter = colorFilter;
    }

    @Override
    public final int getOpacity()
    {
        // Always reported as translucent, because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicHeight()
    {
        // For example, padding of 4 top and 4 bottom with content height 20 gives 28.
        return padding.top + contentHeight + padding.bottom;
    }

    @Override
    public final int getIntrinsicWidth()
    {
        return padding.left + contentWidth + padding.right;
    }

    @Override
    public final boolean getPadding(@NonNull Rect outputRect)
    {
        // Returning true makes this padding apply to a view that uses the drawable as its
        // background.
        outputRect.set(padding);
        return true;
    }
}
