/*
 * Exposes a Drawable's alpha as an Integer-typed Property so it can be read and written through
 * the generic Property API. get boxes getAlpha, and set unboxes the given Integer, so set fails on
 * any other value type.
 */
package app.talnolor;

import android.graphics.drawable.Drawable;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.WeakHashMap;

public final class DrawableAlphaProperty extends Property {
    private final WeakHashMap mCache = new WeakHashMap();
    public static final DrawableAlphaProperty INSTANCE = new DrawableAlphaProperty();

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    @Nullable
    public final Object get(@NonNull Object obj) {
        return Integer.valueOf(((Drawable) obj).getAlpha());
    }

    @Override
    public final void set(@NonNull Object obj, @NonNull Object obj2) {
        ((Drawable) obj).setAlpha(((Integer) obj2).intValue());
    }
}
