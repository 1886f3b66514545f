package app.talnolor;

import android.content.Context;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * An icon in a text, from a drawable resource, on the text's baseline.
 */
public class DrawableResSpan extends ImageSpan {

    public DrawableResSpan(@NonNull Context context, @DrawableRes int resourceId) {
        super(context, resourceId, ALIGN_BASELINE);
    }
}
