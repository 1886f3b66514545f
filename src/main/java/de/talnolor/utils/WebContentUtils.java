package de.talnolor.utils;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

/**
 * Text with HTML markup and links: shows it in text views, builds links, and decides which links the
 * app's own web view may show (plain web pages, http and https).
 */
public final class WebContentUtils {

    private WebContentUtils() {
    }

    /**
     * Shows the HTML text in the view; links in it become clickable. Null shows nothing.
     */
    public static void setHtmlText(TextView view, @Nullable CharSequence html) {
        if (view == null) {
            return;
        }
        Spanned text = fromHtml(html);
        view.setText(text);
        if (text.getSpans(0, text.length(), URLSpan.class).length > 0) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The HTML text as styled text. With linkify, web addresses, e-mail addresses and phone numbers
     * written as plain text become links as well.
     */
    public static CharSequence linkifyHtml(Context context, @Nullable String html, boolean linkify) {
        Spannable text = new SpannableString(fromHtml(html));
        if (linkify) {
            // addLinks drops the existing URLSpans, so they are put back afterwards
            URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
            int[][] ranges = new int[spans.length][];
            for (int i = 0; i < spans.length; i++) {
                ranges[i] = new int[]{text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])};
            }
            Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            for (int i = 0; i < spans.length; i++) {
                text.setSpan(spans[i], ranges[i][0], ranges[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * A link with the given caption: {@code <a href="url">caption</a>}, or the caption alone
     * (HTML-escaped) without a URL.
     */
    public static String asHref(@Nullable String caption, @Nullable String url) {
        String text = caption == null ? "" : TextUtils.htmlEncode(caption);
        if (TextUtils.isEmpty(url)) {
            return text;
        }
        return "<a href=\"" + TextUtils.htmlEncode(url) + "\">" + (text.isEmpty() ? TextUtils.htmlEncode(url) : text) + "</a>";
    }

    /**
     * Whether the app's web view may show the URI: a web page (http or https) with a host.
     */
    public static boolean isUriValid(Context context, @Nullable Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The URL to load for the URI in the web view, or null if it is no web page.
     */
    @Nullable
    public static String getTargetUrl(@Nullable Uri uri) {
        if (!isUriValid(null, uri)) {
            return null;
        }
        return uri.toString();
    }

    private static Spanned fromHtml(@Nullable CharSequence html) {
        return HtmlCompat.fromHtml(html == null ? "" : html.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
