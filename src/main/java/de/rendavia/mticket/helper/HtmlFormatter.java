/*
 * Turns an HTML string into styled text and swaps every link span for a UrlClickSpan, so a tapped
 * link is handled through the given activity instead of by the platform's default URLSpan
 * behaviour. It also holds shared relative-size spans that scale text to 0.9 and 0.7 of its
 * surrounding size.
 */
package de.rendavia.mticket.helper;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import de.rendavia.mticket.TickeosActivity;

public class HtmlFormatter {

    public static final RelativeSizeSpan SMALL_SIZE;
    public static final RelativeSizeSpan SMALLEST_SIZE;

    static {
        /* spans created without being stored */
        new RelativeSizeSpan(1.2f);
        new RelativeSizeSpan(1.4f);
        SMALL_SIZE = new RelativeSizeSpan(0.9f);
        SMALLEST_SIZE = new RelativeSizeSpan(0.7f);
        new StyleSpan(2);
    }

    /**
     * Formats the given html tagged string.
     * 
     * @param text
     *            The html string to format
     * @return the SpannableStringBuilder object
     */
	@SuppressWarnings("deprecation")
	public static SpannableStringBuilder formatHtml(final TickeosActivity activity, String text) {
		final Spanned html = Html.fromHtml(text);
		final SpannableStringBuilder out = new SpannableStringBuilder(html);
		final int length = html.length();

		final URLSpan[] list = out.getSpans(0, length, URLSpan.class);
		for (final URLSpan span : list) {
			final int start = out.getSpanStart(span);
			final int end = out.getSpanEnd(span);
			final int flags = out.getSpanFlags(span);
			final UrlClickSpan newSpan = new UrlClickSpan(span, activity);
			out.setSpan(newSpan, start, end, flags);
			// The new span takes the old span's start, end and flags, so it covers the same text
			// with the same behaviour at its edges; the old URLSpan is then removed so only the
			// new click handler fires.
			out.removeSpan(span);
		}

		return out;
	}
}
