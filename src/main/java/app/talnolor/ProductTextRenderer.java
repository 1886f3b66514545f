package app.talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Draws a line name as a product signet: the text in a rounded box filled with the background
 * colour and outlined with the border colour (0 = not drawn), inside the margins of its options.
 */
public class ProductTextRenderer {
    public final ProductTextRendererOptions options;
    /** The font of the text; null draws the default font. */
    public Typeface typeface;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF box = new RectF();

    public ProductTextRenderer(Context context, ProductTextRendererOptions options) {
        this.options = options;
        updatePaint();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    /** Takes over the typeface and the text colour. */
    public void updatePaint() {
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        textPaint.setColor(options.foregroundColor);
    }

    /** The height of one signet: the text line, its padding and the vertical margins. */
    public float getTextHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent + 2 * options.padding + options.topMargin + options.bottomMargin;
    }

    /** The width of the signet of text[start, end): the text, its padding and the horizontal margins. */
    public float measureText(int start, int end, CharSequence text) {
        return textPaint.measureText(text, start, end) + 2 * options.padding + options.startMargin + options.endMargin;
    }

    /** Draws the signet of the whole text into bounds (margins included), centred vertically. */
    public void draw(Canvas canvas, CharSequence text, RectF bounds) {
        updatePaint();
        float height = getTextHeight() - options.topMargin - options.bottomMargin;
        float top = bounds.centerY() - height / 2;
        box.set(bounds.left + options.startMargin, top, bounds.right - options.endMargin, top + height);
        if (options.backgroundColor != 0) {
            boxPaint.setStyle(Paint.Style.FILL);
            boxPaint.setColor(options.backgroundColor);
            canvas.drawRoundRect(box, options.cornerRadius, options.cornerRadius, boxPaint);
        }
        if (options.borderColor != 0) {
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(options.borderWidth);
            boxPaint.setColor(options.borderColor);
            canvas.drawRoundRect(box, options.cornerRadius, options.cornerRadius, boxPaint);
        }
        canvas.drawText(text, 0, text.length(), box.left + options.padding, box.top + options.padding - textPaint.getFontMetrics().ascent, textPaint);
    }

    /** Colours, margins and box measures of a signet. */
    public static class ProductTextRendererOptions {
        public int topMargin;
        public int bottomMargin;
        public int startMargin;
        public int endMargin;
        /** The resource key of the line being drawn. */
        public String lineName;
        public int backgroundColor;
        public int foregroundColor;
        public int borderColor;
        public final float padding;
        public final float cornerRadius;
        public final float borderWidth;

        public ProductTextRendererOptions(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            padding = 2 * density;
            cornerRadius = 3 * density;
            borderWidth = density;
        }

        public void setColors(int backgroundColor, int foregroundColor, int borderColor) {
            this.backgroundColor = backgroundColor;
            this.foregroundColor = foregroundColor;
            this.borderColor = borderColor;
        }
    }
}
