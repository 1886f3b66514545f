/*
 * Measures and caches the pixel width of text drawn with a font that may load asynchronously. The
 * cached width stays valid until dirty is set. That happens on construction, on setFont with a
 * non-null font, and when an asynchronous font load finishes or fails. Those font events also
 * notify the weakly held listener.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class TextMeasurer {
    public final TextPaint paint;
    public final FontCallback callback;
    @Nullable
    public FontLoader font;
    public float width;
    public boolean dirty;
    @Nullable
    public WeakReference<Callback> listener;

    public TextMeasurer(@Nullable Callback listener) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new TextPaint(1);
        this.callback = new FontCallback() {
            @Override
            public final void onFontRetrieved(@NonNull Typeface typeface, boolean fontResolvedSynchronously) {
                // setFont marks the cache dirty itself after loading, so only results not resolved
                // synchronously are handled here.
                if (!fontResolvedSynchronously) {
                    TextMeasurer.this.dirty = true;
                    Callback listener = TextMeasurer.this.listener.get();
                    if (listener != null) {
                        listener.onInvalidate();
                    }
                }
            }

            @Override
            public final void onFontRetrievalFailed(int reason) {
                TextMeasurer.this.dirty = true;
                Callback listener = TextMeasurer.this.listener.get();
                if (listener != null) {
                    listener.onInvalidate();
                }
            }
        };
        this.dirty = true;
        this.listener = new WeakReference(null);
        // Held weakly so the measurer never keeps its listener alive; get() may return null once
        // it is collected.
        this.listener = new WeakReference(listener);
    }

    public final float measureWidth(String text) {
        // Returns the cached width regardless of text: after measuring "ab", a call with "abcd"
        // returns the old width until dirty is set again.
        if (!this.dirty) {
            return this.width;
        } else {
            float width = 0.0F;
            // Null text measures as width 0 and still clears dirty.
            if (text != null) {
                width = this.paint.measureText((CharSequence)text, 0, text.length());
            }

            this.width = width;
            this.dirty = false;
            return width;
        }
    }

    public final void setFont(@Nullable FontLoader font, Context context) {
        // Setting the same font instance again does nothing. Setting null clears the font and
        // notifies the listener, but keeps the cached width.
        if (this.font != font) {
            this.font = font;
            if (font != null) {
                font.load(context, this.paint, this.callback);
                Callback listener = this.listener.get();
                if (listener != null) {
                    TextPaint paint = this.paint;
                    int[] stateFromClock = listener.getState();
                    paint.drawableState = stateFromClock;
                }

                font.apply(context, this.paint, this.callback);
                this.dirty = true;
            }

            Callback listener = this.listener.get();
            if (listener != null) {
                listener.onInvalidate();
                listener.onStateChange(listener.getState());
            }
        }
    }


    public interface Callback {
        void onInvalidate();

        @NonNull
        int[] getState();

        boolean onStateChange(int[] state);
    }
}
