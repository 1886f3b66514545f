package app.talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.TalnolorDataTypes;

/**
 * Paints a product signet: the line name on a rounded box in the product's colours, with an
 * optional border and background drawable, inside the margins of its options.
 */
public class ProductTextRenderer {
    @NonNull
    public final ProductTextRendererOptions options;
    /** A background drawable from the product's resource key, drawn behind the text. */
    @Nullable
    public Drawable background;
    /** The font of the text; null draws the default font (bold when the options say so). */
    @Nullable
    public Typeface typeface;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ProductTextRenderer(@NonNull Context context, @NonNull ProductTextRendererOptions options) {
        this.options = options;
        this.density = context.getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(14 * density);
    }

    public final void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    private float horizontalPadding() {
        return textPaint.getTextSize() * 0.4f;
    }

    private float verticalPadding() {
        return textPaint.getTextSize() * 0.2f;
    }

    /** The signet's height: the text's line height with padding, at least the minimum height. */
    public final float getHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return Math.max(options.minHeight, metrics.descent - metrics.ascent + 2 * verticalPadding());
    }

    /** The width of the signet for text[start, end), at least the minimum width. */
    public final float getWidth(int start, int end, @Nullable CharSequence text) {
        applyTypeface();
        float textWidth = text == null || end <= start ? 0 : textPaint.measureText(text, start, end);
        return Math.max(options.minWidth, textWidth + 2 * horizontalPadding());
    }

    /** The text's baseline measured from the signet's top, with the text centred vertically. */
    public final float getBaseline() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return (getHeight() - (metrics.descent - metrics.ascent)) / 2 - metrics.ascent;
    }

    /** The height of one signet with the vertical margins. */
    public final float getTextHeight() {
        return getHeight() + options.topMargin + options.bottomMargin;
    }

    /** The width of the signet of text[start, end) with the horizontal margins. */
    public final float measureText(int start, int end, @Nullable CharSequence text) {
        return getWidth(start, end, text) + options.startMargin + options.endMargin;
    }

    /** Takes over the typeface and the text colour. */
    public final void updatePaint() {
        applyTypeface();
        textPaint.setColor(options.foregroundColor);
    }

    private void applyTypeface() {
        textPaint.setTypeface(typeface != null ? typeface : options.boldText ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** Paints the signet with the text into bounds, less the margins. */
    public final void draw(@NonNull Canvas canvas, @Nullable CharSequence text, @NonNull RectF outer) {
        RectF bounds = new RectF(outer.left + options.startMargin, outer.top + options.topMargin,
                outer.right - options.endMargin, outer.bottom - options.bottomMargin);
        float radius = 3 * density;
        if (background != null) {
            background.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            background.draw(canvas);
        } else if (options.backgroundColor != 0) {
            fillPaint.setColor(options.backgroundColor);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }
        if (options.borderColor != 0) {
            borderPaint.setColor(options.borderColor);
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
        if (text != null && text.length() > 0) {
            applyTypeface();
            textPaint.setColor(options.foregroundColor);
            canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.top + getBaseline(), textPaint);
        }
    }

    /** Paints the status icon centred on (x, y), the signet's top right corner. */
    public final void drawStatusIcon(@NonNull Canvas canvas, @NonNull SignetStatusIcon icon, float x, float y) {
        fillPaint.setColor(icon.color);
        canvas.drawCircle(x, y, icon.width / 2f, fillPaint);
    }

    /** Tints the background drawable with the signet's background colour, when one is set. */
    public final void updateBackground() {
        if (background != null && options.backgroundColor != 0) {
            background.mutate().setTint(options.backgroundColor);
        }
    }

    /** How a signet is drawn: minimum size, margins, bold text, colours and background resource. */
    public static class ProductTextRendererOptions {
        public int topMargin;
        public int bottomMargin;
        public int startMargin;
        public int endMargin;
        /** The resource key of the line being drawn. */
        @Nullable
        public String lineName;
        public float minHeight;
        public float minWidth;
        public boolean boldText = true;
        public int backgroundColor = 0;
        public int foregroundColor = Color.BLACK;
        public int borderColor = 0;
        @Nullable
        public String backgroundResourceKey;

        public ProductTextRendererOptions(@NonNull Context context) {
        }

        public final void setColors(int backgroundColor, int foregroundColor, int borderColor) {
            this.backgroundColor = backgroundColor;
            this.foregroundColor = foregroundColor;
            this.borderColor = borderColor;
        }
    }

    /** A round mark of a line's status at a signet's corner, in the colour of the status icon. */
    public static class SignetStatusIcon {
        public final int width;
        public final int height;
        public final int color;
        @Nullable
        public final TalnolorDataTypes.LineStyle style;

        public SignetStatusIcon(@NonNull Context context, @NonNull StyledProductIcon icon, @Nullable TalnolorDataTypes.LineStyle style) {
            int size = (int) (10 * context.getResources().getDisplayMetrics().density);
            this.width = size;
            this.height = size;
            this.color = icon.backgroundColor != 0 ? icon.backgroundColor : icon.foregroundColor;
            this.style = style;
        }
    }
}
