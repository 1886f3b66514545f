package app.talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Drawables named by keys from the server's data (e.g. a product's background resource).
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The app's drawable with the given name, or null when there is none or no key. */
    @Nullable
    public static Drawable loadResource(Context context, @Nullable String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        int id = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        return id != 0 ? ContextCompat.getDrawable(context, id) : null;
    }
}
