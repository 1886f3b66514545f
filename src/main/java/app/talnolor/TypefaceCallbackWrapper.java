/*
 * Font callback that, on success, lets its FontLoader apply the typeface to the given paint and
 * then forwards the result to the wrapped callback. Failures are forwarded unchanged.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

public final class TypefaceCallbackWrapper extends FontCallback {
    public final Context context;
    public final FontCallback delegate;
    public final TextPaint paint;
    public final FontLoader owner;

    public TypefaceCallbackWrapper(FontLoader fontLoader, Context context, TextPaint paint, FontCallback delegate) {
        this.owner = fontLoader;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onRetrievalFailed(int errorCode) {
        this.delegate.onRetrievalFailed(errorCode);
    }

    @Override
    public final void onFontRetrieved(@NonNull Typeface typeface, boolean fromCache) {
        // Because the font is applied before forwarding, the delegate already sees the paint with
        // the new typeface.
        this.owner.applyFont(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, fromCache);
    }
}
