/*
 * Text span that draws its characters through a ProductTextRenderer instead of as plain text,
 * optionally with a status icon. getSize copies the paint's text size into the renderer and
 * reports width and font metrics. draw then places the text in a rect of that width starting at x.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ReplacementTextSpan extends ReplacementSpan {
    public final ProductTextRenderer.SignetStatusIcon icon;
    public final ProductTextRenderer layout;
    public final RectF bounds = new RectF();

    public ReplacementTextSpan(Context context, ProductTextRenderer.ProductTextRendererOptions options, @Nullable ProductTextRenderer.SignetStatusIcon icon) {
        this.icon = icon;
        this.layout = new ProductTextRenderer(context, options);
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence subSequence = text.subSequence(start, end);
        // The rect runs from x to x plus the measured width and spans the full line height. Its
        // right and top edges anchor the icon.
        this.bounds.set(x, top, x + this.layout.measureText(start, end, text), bottom);
        this.layout.draw(canvas, subSequence, this.bounds);
        if (this.icon != null) {
            this.layout.drawStatusIcon(canvas, this.icon, this.bounds.right, this.bounds.top);
        }
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The text size must be set before measuring, so the width and metrics follow the
        // surrounding text.
        this.layout.setTextSize(paint.getTextSize());
        if (fm != null) {
            // The ascent is the top margin with the text's baseline in the signet.
            int round = Math.round(-(this.layout.options.topMargin + this.layout.getBaseline()));
            fm.ascent = round;
            // Top and ascent share the rounded renderer ascent; descent and bottom are placed the
            // renderer's height with margins below it.
            fm.top = round;
            // With topMargin 2, baseline 10 and text height 14: ascent and top are -12, while
            // descent and bottom are round(-12 + 14) = 2.
            fm.bottom = fm.descent = Math.round(round + this.layout.getTextHeight());
        }
        return Math.round(this.layout.measureText(start, end, text));
    }
}
