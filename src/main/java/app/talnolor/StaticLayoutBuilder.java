/*
 * Collects StaticLayout settings in mutable fields, starts them from defaults in the constructor,
 * and turns them into a StaticLayout through StaticLayout.Builder in build(). Single-line layouts
 * are handled specially: the text is ellipsized to the width beforehand, and right-to-left text is
 * aligned opposite. build() writes end and alignment back into the fields, so calling it again
 * sees the adjusted values.
 */
package app.talnolor;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class StaticLayoutBuilder {
    public Layout.Alignment alignment;
    public final int width;
    public boolean rtl;
    public float spacingMult;
    @Nullable
    public TextUtils.TruncateAt ellipsizeAt;
    public boolean includePad;
    public int end;
    public final TextPaint paint;
    public int maxLines;
    public float spacingAdd;
    public int hyphenationFrequency;
    public CharSequence text;

    public StaticLayoutBuilder(CharSequence charSequence, TextPaint textPaint, int width) {
        this.text = charSequence;
        this.paint = textPaint;
        this.width = width;
        // end starts at the full text length, and build() may lower it to fit shortened text.
        this.end = charSequence.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.spacingAdd = 0.0f;
        this.spacingMult = 1.0f;
        // The value 1 equals Layout.HYPHENATION_FREQUENCY_NORMAL.
        this.hyphenationFrequency = 1;
        this.includePad = true;
        this.ellipsizeAt = null;
    }

    public final StaticLayout build() {
        if (this.text == null) {
            this.text = "";
        }
        // A negative width becomes 0, so the builder never gets a negative width.
        int max = Math.max(0, this.width);
        CharSequence charSequence = this.text;
        if (this.maxLines == 1) {
            charSequence = TextUtils.ellipsize(charSequence, this.paint, max, this.ellipsizeAt);
        }
        // Ellipsizing can shorten the text, so end is clamped. For example, a 20-character text
        // cut to 12 characters with end at 20 gives end 12, and that value is stored in the field.
        int min = Math.min(charSequence.length(), this.end);
        this.end = min;
        if (this.rtl && this.maxLines == 1) {
            // This overwrites the alignment field, so it stays ALIGN_OPPOSITE for later builds
            // even if rtl changes.
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder obtain = StaticLayout.Builder.obtain(charSequence, 0, min, this.paint, max);
        obtain.setAlignment(this.alignment);
        obtain.setIncludePad(this.includePad);
        obtain.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        TextUtils.TruncateAt truncateAt = this.ellipsizeAt;
        if (truncateAt != null) {
            obtain.setEllipsize(truncateAt);
        }
        obtain.setMaxLines(this.maxLines);
        float spacingAdd = this.spacingAdd;
        // Line spacing is only set when it differs from the defaults of 0 and 1.
        if (spacingAdd != 0.0f || this.spacingMult != 1.0f) {
            obtain.setLineSpacing(spacingAdd, this.spacingMult);
        }
        // Hyphenation is only applied to layouts that can wrap onto more than one line.
        if (this.maxLines > 1) {
            obtain.setHyphenationFrequency(this.hyphenationFrequency);
        }
        return obtain.build();
    }

    public static final class BuildException extends Exception {
        public BuildException() {
        }
    }
}
