/*
 * Text helpers for the UI: building spans (inline images, links, bold, strike-through, colour,
 * click handling), reading string resources by name, locale-aware comparison and splitting strings
 * into digit and non-digit runs. Most span helpers copy the input through SpannableString.valueOf
 * and set one span from 0 to its length.
 */
@file:JvmName("TalnolorTextUtils")

package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.text.Collator

/**
 * Example: text "IC 5" with two drawables gives "IC 5" plus a space plus three characters for each
 * image.
 */
fun getTextWithImages(text: CharSequence, images: List<Drawable>): CharSequence {
    val builder = SpannableStringBuilder().apply {
        append(text)

        // The length checked is the builder's after appending text, so empty text gets no leading
        // space before the images.
        if (length > 0) {
            append(' ')
        }

        for (drawable in images) {
            appendImage(drawable)
        }
    }
    return builder
}

fun SpannableStringBuilder.appendImage(drawable: Drawable) {
    val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
    // The image replaces the non-breaking space; the trailing zero-width space allows a line break after it
    val post = " \u00a0"
    append(post)
    // With length L after the append, the span covers index L-2 only, the first character of post,
    // and the second character stays as plain text after the image.
    setSpan(span, length - post.length, length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    append("\u200b")
}

/**
 * Uses the flag-taking overload of Html.fromHtml, which is available from API 24.
 */
fun fromHtml(s: String?): Spanned {
    return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Lookup order: the resource named resourceName, then defaultStringRes unless it is -1, then null;
 * a null name gives id 0 and goes straight to the default.
 */
@SuppressLint("DiscouragedApi")
fun Context.getResourceStringByName(resourceName: String?, defaultStringRes: Int): String? {
    val resourceId = if (resourceName != null) resources.getIdentifier(resourceName, "string", packageName) else 0
    return if (resourceId != 0) {
        resources.getString(resourceId)
    } else if (defaultStringRes != -1) {
        resources.getString(defaultStringRes)
    } else {
        null
    }
}

/**
 * Returns defaultString when the name is null or getIdentifier finds no string resource, which it
 * reports as 0.
 */
@SuppressLint("DiscouragedApi")
fun Context.getResourceStringByName(resourceName: String?, defaultString: String?): String? {
    if (resourceName == null) {
        return defaultString
    }
    return resources.getIdentifier(resourceName, "string", packageName)
        .takeUnless { it == 0 }
        ?.let { resources.getString(it) }
        ?: defaultString
}

/**
 * The link span runs from 0 to length, covering the whole text.
 */
fun CharSequence?.attachUrl(url: String?): CharSequence {
    return with(SpannableString.valueOf(this)) {
        setSpan(URLSpan(url), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this
    }
}

fun CharSequence?.emphasize(): CharSequence {
    return SpannableString.valueOf(this).apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun CharSequence.strikeThrough(): SpannableString {
    return SpannableString.valueOf(this).apply {
        setSpan(StrikethroughSpan(), 0, length, 0)
    }
}

/**
 * Resolves the colour resource for the context's theme, then delegates to the int overload.
 */
fun CharSequence.color(context: Context, @ColorRes colorRes: Int) = color(ContextCompat.getColor(context, colorRes))

fun CharSequence.color(color: Int): SpannableString {
    return SpannableString.valueOf(this).apply {
        setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * A null action gives a clickable span whose click does nothing.
 */
fun CharSequence?.addClickListener(action: Runnable?): CharSequence {
    return SpannableString.valueOf(this).apply {
        setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    action?.run()
                }

            },
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * True if a URLSpan sits anywhere in the text.
 */
fun Spanned.containsUrlSpan() = getSpans(0, length, URLSpan::class.java).isNotEmpty()

/**
 * SECONDARY strength makes case-only differences compare equal while accents still count; null
 * becomes "---", so two nulls compare equal and null equals "---". A new Collator for the default
 * locale is fetched on each call.
 */
fun compareLocaleStrings(str1: String?, str2: String?): Int {
    val myCollator = Collator.getInstance()
    myCollator.strength = Collator.SECONDARY
    val s1 = str1 ?: "---"
    val s2 = str2 ?: "---"
    return myCollator.compare(s1, s2)
}

/**
 * Returns the run of either digits or non-digits that begins at [start], reading no further than [slen].
 */
fun getChunk(s: String, slen: Int, start: Int): String {
    val sb = StringBuilder()
    var c = s[start]
    sb.append(c)
    var pos = start + 1
    // start must be a valid index of s, and one character is returned even if start is at or past
    // slen; for "abc123" with slen 6, start 0 gives "abc" and start 3 gives "123".
    if (isDigit(c)) {
        while (pos < slen) {
            c = s[pos]
            if (!isDigit(c)) break
            sb.append(c)
            pos++
        }
    } else {
        while (pos < slen) {
            c = s[pos]
            if (!isDigit(c)) {
                sb.append(c)
                pos++
            } else {
                break
            }
        }
    }
    return sb.toString()
}

/**
 * Accepts only ASCII 0 to 9, so other Unicode digits count as non-digits in getChunk.
 */
fun isDigit(ch: Char): Boolean {
    return ch in '0'..'9'
}

fun nullToEmpty(seq: CharSequence?): CharSequence {
    return seq ?: ""
}

fun nullToEmpty(string: String?): String {
    return string ?: ""
}
